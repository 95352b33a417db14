/*
 * Drives the PIN lock activity through Robolectric: creating a PIN on first use, confirming it,
 * unlocking, the forgot link to the recovery screen, keeping typed digits out of standard output,
 * and the fingerprint lock type. Each test first seeds state through the preference classes. It
 * then opens the lock either directly with a mode extra or through the notification launcher. It
 * clicks keypad views by id and reads the outcome from toasts, view text, started intents and
 * stored preferences. Started activities queue on the application shadow, so each
 * getNextStartedActivity call consumes the next one in start order.
 */
package com.renronor.smartcalculator.vault;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pixelmedia.calculatorvault.R;

import info.androidhive.slidingmenu.MainActivity;
import info.androidhive.slidingmenu.Recovery;
import info.androidhive.slidingmenu.SetHint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import unnamed.AppSettings;
import unnamed.LockPreferences;
import unnamed.LockStateManager;
import unnamed.PatternPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The PIN screen creates and checks the PIN; "forgot" leads to Recovery, the calculator's recovery screen too. */
@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

    /**
     * Entry i is the view id of the key for digit i, so press maps a character c to KEYS[c - '0'].
     */
    private static final int[] KEYS = {R.id.tv_pin_0, R.id.tv_pin_1, R.id.tv_pin_2, R.id.tv_pin_3, R.id.tv_pin_4,
            R.id.tv_pin_5, R.id.tv_pin_6, R.id.tv_pin_7, R.id.tv_pin_8, R.id.tv_pin_9};

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The mode string goes unchanged into the "key" extra, and "pkg" names the package being
     * unlocked; the activity is created, started and resumed before it is returned.
     */
    private PinLock open(String mode) {
        Intent intent = new Intent(app, PinLock.class).putExtra("key", mode).putExtra("pkg", AppSettings.appPackage);
        return Robolectric.buildActivity(PinLock.class, intent).setup().get();
    }

    /** The lock screen as the "Your apps are protected!" notification's launcher opens it. */
    private PinLock fromNotification() {
        // The launcher must finish at once after forwarding; the lock is then built from the
        // intent it forwarded rather than a fresh one, so whatever extras the launcher sets reach
        // PinLock.
        assertTrue(Robolectric.buildActivity(NotificationLauncher.class).create().get().isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PinLock.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PinLock.class, next).setup().get();
    }

    /**
     * Only digit characters are valid: "12" clicks KEYS[1] then KEYS[2], while any other character
     * indexes outside 0-9 and throws.
     */
    private static void press(PinLock pin, String digits) {
        for (char digit : digits.toCharArray()) {
            pin.findViewById(KEYS[digit - '0']).performClick();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Trimming lets the assertions compare the bare message whatever whitespace the toast text
        // carries.
        return ShadowToast.getTextOfLatestToast().toString().trim();
    }

    @Test
    public void newUserCreatesPinThenGoesToHint() {
        PinLock pin = fromNotification();
        assertEquals("Welcome! Create your PIN", toast());
        // Two digits followed by the enter key are refused, so fewer than 4 digits never become a
        // PIN; the long press on the x key then empties the field.
        press(pin, "12");
        pin.findViewById(R.id.tv_back).performClick();
        assertEquals("Enter at least 4 digits", toast());
        pin.findViewById(R.id.tv_pin_x).performLongClick();
        assertEquals("", text(pin, R.id.et_password));

        press(pin, "1234");
        pin.findViewById(R.id.tv_back).performClick();
        // After a first 4-digit entry the enter key relabels itself "Confirm", so the next entry
        // is checked against the first.
        assertEquals("Confirm", text(pin, R.id.tv_back));
        press(pin, "1235");
        pin.findViewById(R.id.tv_back).performClick();
        assertEquals("Passwords do not match", toast());
        // A mismatched confirmation leaves the screen open and keeps the first entry: after
        // clearing, typing 1234 again is accepted as its confirmation.
        assertFalse(pin.isFinishing());

        pin.findViewById(R.id.tv_pin_x).performLongClick();
        press(pin, "1234");
        pin.findViewById(R.id.tv_back).performClick();
        assertEquals("Password set successfully", toast());
        assertEquals("1234", new LockPreferences(app).getPin(app));
        // A newly set PIN leads on to the hint screen, and the lock finishes itself.
        assertEquals(SetHint.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pin.isFinishing());
    }

    @Test
    public void rightPinOpensTheHubAndForgotOpensRecovery() {
        new LockPreferences(app).setPin(app, "1234");
        PatternPreferences hint = new PatternPreferences(app);
        hint.setHintQuestion("Pet name?");
        hint.setHintAnswer("Rex");
        PinLock pin = fromNotification();
        // no ad address is loaded here: the offers image opens nothing
        pin.findViewById(R.id.iv_offers).performClick();
        // No activity is queued, which shows the click started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        pin.findViewById(R.id.forgotaccess).performClick();
        Intent forgot = shadowOf(app).getNextStartedActivity();
        // Recovery is built from the intent the forgot link started, so it receives whatever
        // extras PinLock put on it.
        Recovery recovery = Robolectric.buildActivity(Recovery.class, forgot).setup().get();
        // endsWith is used because the question label puts text before the stored question.
        assertTrue(text(recovery, R.id.hintquest).endsWith("Pet name?"));
        EditText answer = (EditText) recovery.findViewById(R.id.hintqn);
        recovery.findViewById(R.id.submit).performClick();
        // An empty answer only sets an error on the field; no dialog is shown yet.
        assertNotNull(answer.getError());
        answer.setText("Max");
        recovery.findViewById(R.id.submit).performClick();
        assertEquals("Wrong answer", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer.setText("Rex");
        recovery.findViewById(R.id.submit).performClick();
        // The pattern accepts an optional space before the message and before the PIN.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .matches(" ?Your password is: ?1234"));

        // The lock is still live after the recovery screen. A wrong PIN neither finishes it nor
        // starts anything, and it is never cleared automatically, hence the long press before the
        // right PIN.
        press(pin, "5678");
        assertFalse(pin.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        pin.findViewById(R.id.tv_pin_x).performLongClick();
        press(pin, "1234");
        // No enter press is needed to unlock: the fourth correct digit alone finishes the lock and
        // opens the hub.
        assertTrue(pin.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void typedAndStoredPinStayOutOfTheLog() {
        new LockPreferences(app).setPin(app, "4826");
        PinLock pin = open("0");
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard output is swapped for a buffer so any printing done while keys are pressed can
        // be inspected; the finally block restores it even if a click throws, so later tests still
        // write to the real stream.
        System.setOut(new PrintStream(log));
        try {
            press(pin, "4826");
        } finally {
            System.setOut(out);
        }
        assertTrue(pin.isFinishing());
        // Searching for "482" catches a printed PIN, a partial one, or the stored value, since
        // both start with those digits.
        assertFalse(log.toString().contains("482"));
    }

    @Test
    public void fingerprintLockTypeShowsTheFingerprintPanel() {
        new LockStateManager(app).setLockType(2);
        // Permission and fingerprint hardware are in place here, so only the missing enrolled
        // print separates this case from the one below.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprints.setIsHardwareDetected(true);
        // with no fingerprint enrolled the lock type goes back to PIN: the next lock shows the keypad
        open("0");
        assertEquals(0, new LockStateManager(app).getLockType());
        // Because the first open reset the lock type to 0, this second open shows no fingerprint
        // panel.
        assertEquals(View.GONE, open("0").findViewById(R.id.parentFinger).getVisibility());

        new LockStateManager(app).setLockType(2);
        fingerprints.setDefaultFingerprints(1);
        PinLock pin = open("0");
        // The warning toast appears, yet the fingerprint panel is still shown, so this warning
        // does not block the fingerprint lock.
        assertEquals("Lock screen security not enabled in Settings", toast());
        assertEquals(View.VISIBLE, pin.findViewById(R.id.parentFinger).getVisibility());
        // While the fingerprint panel shows, the keypad layout is hidden until the PIN icon is
        // clicked.
        assertEquals(View.GONE, pin.findViewById(R.id.parrentlayout2).getVisibility());
        assertEquals("Calculator", text(pin, R.id.finger_appName));
        // the PIN icon switches to the keypad
        pin.findViewById(R.id.finger_pinLock).performClick();
        assertEquals(View.VISIBLE, pin.findViewById(R.id.parrentlayout2).getVisibility());
    }
}
