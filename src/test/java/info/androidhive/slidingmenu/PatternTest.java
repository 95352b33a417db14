/*
 * Exercises the pattern lock activity by feeding synthetic touch events to its pattern view. It
 * covers setting a pattern, unlocking, recovery through the hint, and resetting, as well as the
 * hint screen in both of its modes. The "key" extra picks the status: "1" sets a new pattern, "2"
 * unlocks and "3" resets. The stored pattern reads back as a digit string in which dot k is digit
 * k+1, so dots 0, 1, 2, 5 are stored as "1236". draw is public and static so other tests can drive
 * the same view.
 */
package info.androidhive.slidingmenu;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pixelmedia.calculatorvault.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.LockStateManager;
import unnamed.PatternPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pattern screen sets, checks and resets the pattern; SetHint saves the hint. */
@RunWith(RobolectricTestRunner.class)
public class PatternTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // SetHint.mode is static, so setting it here keeps one test's value from carrying into the
        // next.
        SetHint.mode = 1;
    }

    /**
     * The status string is passed unchanged as the "key" extra.
     */
    private PasswordActivity open(String status) {
        Intent intent = new Intent(app, PasswordActivity.class).putExtra("key", status);
        return Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
    }

    /** Drags a finger over the given dots (0-8, row by row) as the view sees it, drawing after each move. */
    public static void draw(PasswordActivity activity, int... dots) {
        // The pattern view is the first child of the login_pt_add container.
        PasswordActivity.PatternView view = (PasswordActivity.PatternView)
                ((ViewGroup) activity.findViewById(R.id.login_pt_add)).getChildAt(0);
        // A single off-screen canvas is reused for every draw; its size does not affect where the
        // dots are.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int k = 0; k < dots.length; k++) {
            // Each touch lands on the centre of a dot: its left and top edges plus half its width
            // and height.
            float x = view.dotX[dots[k]] + view.halfDotWidth, y = view.dotY[dots[k]] + view.halfDotHeight;
            // The first dot sends ACTION_DOWN and each later dot ACTION_MOVE, all with zero down
            // and event times and no meta state.
            view.onTouchEvent(MotionEvent.obtain(0, 0, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            view.draw(canvas);
        }
        // ACTION_UP ends the gesture; its coordinates at 0,0 are not on any dot and add nothing to
        // the pattern.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void setPatternTwiceThenSaveTheHint() {
        PasswordActivity pattern = open("1");
        // Two dots are rejected with a toast, because a pattern needs at least 4.
        draw(pattern, 0, 1);
        assertEquals("Drag upto to 4 circle to set your pattern.", toast());
        draw(pattern, 0, 1, 2, 5);
        // A valid first drawing is not saved yet; the screen asks for the same pattern again.
        assertEquals("Redraw your lock pattern", text(pattern, R.id.login_pattern_text));
        draw(pattern, 0, 1, 2, 5);
        // The second matching drawing stores dots 0, 1, 2, 5 as "1236" and closes the screen.
        assertEquals("1236", new LockStateManager(app).getPassword());
        assertTrue(pattern.isFinishing());

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SetHint.class.getName(), next.getComponent().getClassName());
        SetHint hint = Robolectric.buildActivity(SetHint.class, next).setup().get();
        ((EditText) hint.findViewById(R.id.hintqn)).setText("Pet?");
        ((EditText) hint.findViewById(R.id.hintans)).setText("Re");
        hint.findViewById(R.id.submit).performClick();
        // The answer "Re" gets the same refusal as an empty field, while "Rex" is accepted below.
        assertEquals("Please Enter Hint Question & Answer", toast());
        ((EditText) hint.findViewById(R.id.hintans)).setText("Rex");
        hint.findViewById(R.id.submit).performClick();
        assertEquals("Rex", new PatternPreferences(app).getHintAnswer());
        // In mode 1 the hint screen continues to the hub.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // mode 2 (from settings) edits the stored hint, prefilled, and stays in settings
        SetHint edit = Robolectric.buildActivity(SetHint.class,
                new Intent(app, SetHint.class).putExtra("key", "2")).setup().get();
        assertEquals("Pet?", text(edit, R.id.hintqn));
        assertEquals("Rex", text(edit, R.id.hintans));
        edit.findViewById(R.id.submit).performClick();
        assertTrue(edit.isFinishing());
        // In mode 2, submitting finishes the screen without starting another activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unlockResetAndRecoverThePattern() {
        new LockStateManager(app).setPassword("1236");
        PatternPreferences hint = new PatternPreferences(app);
        hint.setHintQuestion("Pet?");
        hint.setHintAnswer("Rex");

        PasswordActivity pattern = open("2");
        pattern.findViewById(R.id.forgotaccess_pattern).performClick();
        Recovery recovery = Robolectric.buildActivity(Recovery.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) recovery.findViewById(R.id.hintqn)).setText("Rex");
        recovery.findViewById(R.id.submit).performClick();
        // Recovery, reached from the pattern screen's forgot link, reveals the stored pattern
        // string after the right answer.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .matches(" ?Your password is: ?1236"));

        // Dots 0, 3, 6, 7 would be "1478", which differs from the stored "1236", so the screen
        // stays open.
        draw(pattern, 0, 3, 6, 7);
        assertEquals("Wrong pattern, try again", toast());
        assertFalse(pattern.isFinishing());
        draw(pattern, 0, 1, 2, 5);
        assertTrue(pattern.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // reset (status 3, from the settings' lock-type dialog)
        PasswordActivity reset = open("3");
        // A reset takes the new pattern twice; dots 2, 5, 8, 7 are stored as "3698".
        draw(reset, 2, 5, 8, 7);
        draw(reset, 2, 5, 8, 7);
        assertEquals("Passwrod reset sucessfully", toast());
        assertEquals("3698", new LockStateManager(app).getPassword());
    }
}
