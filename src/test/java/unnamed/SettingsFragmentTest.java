/*
 * Hosts SettingsFragment in a plain support FragmentActivity and drives it by clicks and dialog
 * picks, checking what each setting stores and what it shows when opened again. open() builds a
 * fresh activity and commits the fragment at once, so its views exist when the helpers run; tests
 * that restart tear the controller down and call open() again, so the value shown has to come back
 * from storage. click() drains the main looper after each click because dialogs and activity
 * starts are posted.
 */
package unnamed;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pixelmedia.calculatorvault.R;

import info.androidhive.slidingmenu.PasswordActivity;
import info.androidhive.slidingmenu.PatternTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings page, the second page of LockTabsFragment, hosted in a support activity. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private SettingsFragment fragment;

    @Before
    public void setUp() {
        // Static, so it is set before each test; "1234" is the old password the change dialog
        // accepts.
        PasswordHolder.value = "1234";
    }

    private void open() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        // commitNow attaches the fragment synchronously, so getView() is not null when the helpers
        // run.
        fragment = new SettingsFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
    }

    private void click(int id) {
        fragment.getView().findViewById(id).performClick();
        // Clicks post their dialogs and starts; idling makes them visible to the asserts.
        shadowOf(activity.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private CheckBox box(int id) {
        return (CheckBox) fragment.getView().findViewById(id);
    }

    @Test
    public void changePasswordMarksEachFaultThenSavesAndOpensCalculator() throws Exception {
        open();
        click(R.id.changePass1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText old = dialog.findViewById(R.id.oldpass);
        EditText neu = dialog.findViewById(R.id.newpass);
        EditText con = dialog.findViewById(R.id.conpass);

        // One error per press, checked in order: empty old, empty new, empty confirm, old against
        // the stored password, then confirm against new.
        dialog.findViewById(R.id.bt_ok).performClick();
        assertEquals("Enter Old Password", String.valueOf(old.getError()));
        old.setText("9999");
        dialog.findViewById(R.id.bt_ok).performClick();
        assertEquals("New Password", String.valueOf(neu.getError()));
        neu.setText("55+5");
        dialog.findViewById(R.id.bt_ok).performClick();
        assertEquals("Confirm Password", String.valueOf(con.getError()));
        // "55+6" differs from "55+5", but that error waits until the old password is right.
        con.setText("55+6");
        dialog.findViewById(R.id.bt_ok).performClick();
        // "9999" has been in place since the second press, yet the mismatch is reported only once
        // all three fields are filled.
        assertEquals("Password doesn't Match..", String.valueOf(old.getError()));
        old.setText("1234");
        dialog.findViewById(R.id.bt_ok).performClick();
        assertEquals("Confirm Password doesn't Valid...", String.valueOf(con.getError()));
        // Nothing is started while any check fails.
        assertNull(shadowOf(activity).getNextStartedActivity());

        con.setText("55+5");
        dialog.findViewById(R.id.bt_ok).performClick();
        // The new password is written Base64-encoded as the first line of pass.txt under external
        // storage.
        File pass = new File(Environment.getExternalStorageDirectory(),
                "ProgramData/Android/Language/.de/idsVault/cdncucwicdjcnk/data/pass.txt");
        try (BufferedReader reader = new BufferedReader(new FileReader(pass))) {
            // read back as the calculator's loadPassword reads it
            assertEquals("55+5", new String(Base64.decode(reader.readLine(), Base64.DEFAULT)));
        }
        // Saved in two places: the file and the PIN in LockPreferences.
        assertEquals("55+5", new LockPreferences(activity).getPin(activity));
        // After saving, the calculator's MainActivity is opened and the host activity finishes.
        assertEquals(com.renronor.smartcalculator.MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void languagePickIsStoredAndShownAndReadBackAfterRestart() {
        open();
        // With nothing stored the row shows "System Language".
        assertEquals("System Language", text(R.id.tv_changeLang));
        click(R.id.rl_changeLang);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 of the language list is English UK, which is both shown and stored.
        shadowOf(dialog).clickOnItem(2);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("English UK", text(R.id.tv_changeLang));
        assertEquals("English UK", AppSettings.getLocale(activity));

        // after a restart the name comes from storage as another String object
        activity.getSharedPreferences("locale_id", 4).edit()
                .putString("locale_id", new String("English US")).commit();
        controller.pause().stop().destroy();
        open();
        // Shown only if the page matches the stored name by value, since it is a distinct String
        // object.
        assertEquals("English US", text(R.id.tv_changeLang));
    }

    @Test
    public void lockTypeDialogChecksFingerprintHardwareAndEnrolment() {
        open();
        click(R.id.rl_lockType);
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 is the fingerprint choice; with no hardware detected it brings an "Alert!" dialog
        // instead.
        shadowOf(types).clickOnItem(2);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Alert!", shadowOf(alert).getTitle().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        // Confirming the alert also closes the lock type list.
        assertFalse(types.isShowing());

        // The shadow lets the test turn hardware on and then enrol prints.
        ShadowFingerprintManager fingerprints = Shadow.extract(activity.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        click(R.id.rl_lockType);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Hardware alone is not enough: with no prints enrolled a toast and a second dialog appear
        // and the stored type stays 0.
        assertEquals("Register at least one fingerprint in Settings", ShadowToast.getTextOfLatestToast());
        assertEquals("No Fingerprints Registered",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(0, new LockStateManager(activity).getLockType());

        // One enrolled print lets the choice stand, giving type 2 and "Fingerprint".
        fingerprints.setDefaultFingerprints(1);
        click(R.id.rl_lockType);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("Lock Type is set to finger print", ShadowToast.getTextOfLatestToast());
        assertEquals("Fingerprint", text(R.id.lockType));
        assertEquals(2, new LockStateManager(activity).getLockType());

        // PIN opens the PIN screen in create mode 3
        click(R.id.rl_lockType);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pin = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.renronor.smartcalculator.vault.PinLock.class.getName(), pin.getComponent().getClassName());
        assertEquals("3", pin.getStringExtra("key"));
        // The stored type is already 0 when the PIN screen has only been started.
        assertEquals(0, new LockStateManager(activity).getLockType());
    }

    @Test
    public void firstPatternSetFromTheLockTypeDialogIsTheLockTypeShown() {
        open();
        click(R.id.rl_lockType);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Item 1 opens the pattern screen from the settings page.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), next.getComponent().getClassName());
        PasswordActivity pattern = Robolectric.buildActivity(PasswordActivity.class, next).setup().get();
        // Drawn twice, the second time as the confirmation; cells 0, 1, 2, 5 make the same path
        // both times.
        PatternTest.draw(pattern, 0, 1, 2, 5);
        PatternTest.draw(pattern, 0, 1, 2, 5);
        assertEquals("Passwrod reset sucessfully", ShadowToast.getTextOfLatestToast());

        // Restarted so the label has to come from storage.
        controller.pause().stop().destroy();
        open();
        assertEquals("Lock pattern", text(R.id.lockType));
        // Type 1 is stored once the pattern is confirmed in the pattern screen.
        assertEquals(1, new LockStateManager(activity).getLockType());
    }

    @Test
    public void briefExitAndRecoveryHint() {
        open();
        click(R.id.rl_brief_exit_time);
        // Item 1 reads "15 seconds" and is stored as 1, the value LockServiceTest uses for its 15
        // s window.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("15 seconds", text(R.id.tv_briefexitTime));
        assertEquals(1, new LockStateManager(activity).selectedExitTime());

        click(R.id.rl_resetRecovery);
        Intent hint = shadowOf(activity).getNextStartedActivity();
        assertEquals(info.androidhive.slidingmenu.SetHint.class.getName(), hint.getComponent().getClassName());
        // The hint screen is opened with key "2".
        assertEquals("2", hint.getStringExtra("key"));
    }

    @Test
    public void checkBoxesKeepTheirStateAndPermissionGrantEnablesOnlyTheTickedMedia() {
        open();
        // Ticking photo without the storage permission asks for it and leaves the box unticked
        // until an answer comes.
        box(R.id.ck_photo).setChecked(true);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertFalse(box(R.id.ck_photo).isChecked());
        // Granted on the app as well, so the permission reads as held when the result arrives.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(box(R.id.ck_photo).isChecked());
        // Only the box ticked before the request is turned on; video stays off.
        assertFalse(box(R.id.ck_video).isChecked());

        box(R.id.ck_music).setChecked(true);
        box(R.id.ck_vibration).setChecked(true);
        box(R.id.ck_notification).setChecked(true);
        box(R.id.ck_reeboot).setChecked(false);
        box(R.id.ck_charing).setChecked(false);
        box(R.id.ck_hidepassword).setChecked(true);
        // Torn down first, so what is checked next comes from storage and not from the live
        // fragment.
        controller.pause().stop().destroy();

        // VaultSettings reads the media choices the boxes stored; apk was never ticked and stays
        // off.
        VaultSettings media = new VaultSettings(activity);
        assertTrue(media.isPhotoEnabled());
        assertTrue(media.isMusicEnabled());
        assertFalse(media.isVideoEnabled());
        assertFalse(media.isApkEnabled());
        // A fresh fragment restores every box from storage.
        open();
        assertTrue(box(R.id.ck_photo).isChecked());
        assertTrue(box(R.id.ck_music).isChecked());
        assertFalse(box(R.id.ck_video).isChecked());
        assertTrue(box(R.id.ck_vibration).isChecked());
        assertTrue(box(R.id.ck_notification).isChecked());
        assertFalse(box(R.id.ck_reeboot).isChecked());
        assertFalse(box(R.id.ck_charing).isChecked());
        assertTrue(box(R.id.ck_hidepassword).isChecked());
    }
}
