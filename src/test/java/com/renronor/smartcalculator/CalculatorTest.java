/*
 * Drives MainActivity and Changepass by clicking buttons found by their text, with the password
 * pre-written as Base64 to the file the calculator reads on start. Each test first stores a
 * password, or on purpose none, and then builds the activity, because the startup checks read that
 * file. Results are checked on the display text, the next started activity, the saved file and
 * LockPreferences. After a dialog button click the main looper must be idled before its effects
 * show.
 */
package com.renronor.smartcalculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.pixelmedia.calculatorvault.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import info.androidhive.slidingmenu.Recovery;
import unnamed.LockPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calculator as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * The calculator reads its password from this file, and Changepass writes it; the tests both
     * write and read it back.
     */
    private static File passFile() {
        return new File(Environment.getExternalStorageDirectory(),
                "ProgramData/Android/Language/.de/idsVault/cdncucwicdjcnk/data/pass.txt");
    }

    /**
     * Parent folders are created first; the content is the Base64 of the password bytes, the
     * encoding the decode in firstRunSetsThePasswordThatThenUnlocks reverses.
     */
    private static void storePassword(String password) throws Exception {
        passFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(passFile())) {
            out.write(Base64.encodeToString(password.getBytes(), Base64.DEFAULT).getBytes());
        }
    }

    /**
     * Depth-first search; returns the first view of the type whose text matches, or the first of
     * that type when text is null. With text given, the type must be a TextView, or the cast
     * fails.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the keys of the screen one by one, "DEL" and "SAVE" as whole keys. */
    private static void type(Activity activity, String... keys) {
        for (String key : keys) {
            // split("") yields single characters, so "12+3" presses 1, 2, + and 3; DEL and SAVE
            // are kept whole. A key with no matching button throws a NullPointerException.
            for (String k : key.equals("DEL") || key.equals("SAVE") ? new String[]{key} : key.split("")) {
                find(activity.getWindow().getDecorView(), Button.class, k).performClick();
            }
        }
    }

    private static String screen(Activity activity) {
        return ((TextView) activity.findViewById(R.id.screen)).getText().toString();
    }

    private static MainActivity startCalculator() {
        // setup() runs create, start and resume, so the startup password check has already run
        // when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void arithmetic() throws Exception {
        // A stored password keeps startup from sending the user to Changepass.
        storePassword("999-1");
        MainActivity calc = startCalculator();
        type(calc, "12+3");
        TextView display = (TextView) calc.findViewById(R.id.screen);
        // at Robolectric's default screen (320x470dp) the display holds its line
        assertTrue(display.getHeight() >= display.getLineHeight() + display.getPaddingTop() + display.getPaddingBottom());
        type(calc, "=");
        assertEquals("15", screen(calc));
        type(calc, "x3-");                       // the second operator computes the first
        assertEquals("45-", screen(calc));
        type(calc, "5=");
        assertEquals("40", screen(calc));
        type(calc, "/8=");
        assertEquals("5", screen(calc));
        // Once DEL has emptied the one-digit result, √ applies to 16 alone, giving 4.
        type(calc, "DEL", "16√");
        assertEquals("4", screen(calc));
        // Two decimal points make the input unparsable, which the display shows as "error".
        type(calc, "DEL", "1..2+3=");
        assertEquals("error", screen(calc));
        type(calc, "7.5");
        // A long press on DEL clears the whole display, not just one character.
        find(calc.getWindow().getDecorView(), Button.class, "DEL").performLongClick();
        assertEquals("", screen(calc));
        type(calc, "2.05+1=");                   // a typed ".0" stays in the number
        assertEquals("3.05", screen(calc));
        find(calc.getWindow().getDecorView(), Button.class, "DEL").performLongClick();
        type(calc, "12345678+87654321=");        // eight digits add exactly, with no exponent
        assertEquals("99999999", screen(calc));
    }

    @Test
    public void storedPasswordUnlocksTheVault() throws Exception {
        // This password is itself a valid sum; typing it with = must unlock rather than calculate.
        storePassword("12+34");
        MainActivity calc = startCalculator();
        type(calc, "12+34=");
        Intent next = shadowOf(calc).getNextStartedActivity();
        assertEquals(info.androidhive.slidingmenu.MainActivity.class.getName(), next.getComponent().getClassName());
        // Unlocking also finishes the calculator and copies the PIN into LockPreferences.
        assertTrue(calc.isFinishing());
        assertEquals("12+34", new LockPreferences(calc).getPin(calc));
    }

    @Test
    public void firstRunSetsThePasswordThatThenUnlocks() throws Exception {
        // No password file exists, so startup sends the user straight to Changepass.
        MainActivity calc = startCalculator();
        Intent next = shadowOf(calc).getNextStartedActivity();
        assertEquals(Changepass.class.getName(), next.getComponent().getClassName());

        // Building Changepass from the captured intent starts it as the calculator did.
        Changepass changepass = Robolectric.buildActivity(Changepass.class, next).setup().get();
        type(changepass, "5+6");
        find(changepass.getWindow().getDecorView(), Button.class, "DEL").performLongClick();
        // inputText is read directly to show that the long press cleared Changepass's input.
        assertEquals("", changepass.inputText);
        type(changepass, "42x+1", "SAVE");      // a second operator is not taken
        // Decoding the saved file shows that Changepass writes the same encoding storePassword
        // uses.
        assertEquals("42x1", new String(Base64.decode(Files.readAllBytes(passFile().toPath()), Base64.DEFAULT)));
        Intent back = shadowOf(changepass).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());

        // The saved password now unlocks a calculator started from Changepass's own intent.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        type(again, "42x1=");
        assertEquals(info.androidhive.slidingmenu.MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void corruptedPasswordAsksForANewOne() throws Exception {
        // Two operators, which Changepass refuses to save, make startup show the
        // corrupted-password dialog.
        storePassword("1+2+3");
        MainActivity calc = startCalculator();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The password seems to be corrupted. Set new password",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's action is posted, so the looper must run before the started activity is
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Changepass.class.getName(), shadowOf(calc).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recoveryCodeOpensRecovery() throws Exception {
        storePassword("12+34");
        MainActivity calc = startCalculator();
        // This sum is not the stored password, yet it opens Recovery, marked as coming from the
        // PIN screen.
        type(calc, "123456789+987654321=");
        Intent next = shadowOf(calc).getNextStartedActivity();
        assertEquals(Recovery.class.getName(), next.getComponent().getClassName());
        assertEquals("from_pin", next.getStringExtra("_nav_type"));
    }

    /**
     * Robolectric does not lay out dialog content, so the picker is measured and placed at 400×400
     * by hand to give touch points a fixed place on the wheel; only ACTION_DOWN is sent.
     */
    private static ColorPickerView pickAt(MainActivity calc, float x, float y) {
        calc.findViewById(R.id.image).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView picker = find(dialog.getWindow().getDecorView(), ColorPickerView.class, null);
        picker.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 400, 400);
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        return picker;
    }

    @Test
    public void colourPickerPaintsOnOkOnly() throws Exception {
        storePassword("12+34");
        MainActivity calc = startCalculator();
        pickAt(calc, 400, 200);                    // right edge of the wheel: red
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both the main layout and the bottom button take the picked colour as a plain
        // ColorDrawable.
        assertEquals(0xFFFF0000, ((ColorDrawable) calc.mainLayout.getBackground()).getColor());
        assertEquals(0xFFFF0000, ((ColorDrawable) calc.bottomButton.getBackground()).getColor());

        // (200, 0) is the wheel's top edge, away from red; Cancel must leave red in place.
        pickAt(calc, 200, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFFFF0000, ((ColorDrawable) calc.mainLayout.getBackground()).getColor());
        assertEquals(0xFFFF0000, ((ColorDrawable) calc.bottomButton.getBackground()).getColor());
    }
}
