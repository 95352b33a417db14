/*
 * Builds and drives the vault's settings screen: it inflates the layout, loads a native ad and an
 * interstitial, reads saved preferences into checkboxes and labels, and attaches click and check
 * handlers. The change-password, lock-type, exit-time and recovery-hint rows are gated by the
 * interstitial: when one is loaded it is shown and the action runs in onAdClosed, which also loads
 * the next ad; otherwise the action runs at once. Media checkboxes and the notification box save
 * as soon as they change, but the vibration, reboot, charging and hide-password boxes are only
 * written back in onDestroy. The media toggles need external-storage write permission, and a
 * granted request turns the toggle on and starts the MediaTracker service. The saved language name
 * is matched to a locale code and applied to the activity's resources each time the view is
 * created.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.support.v4.app.Fragment;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.renronor.smartcalculator.MainActivity;
import com.pixelmedia.calculatorvault.R;

import info.androidhive.slidingmenu.SetHint;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import mediatracker.MediaTracker;

import temp.app.galleryv2.Lockservice;

/**
 * Holds its UI state in fields assigned during onCreateView, so every listener and onDestroy
 * depend on that method having already run.
 */
public class SettingsFragment extends Fragment {

    /**
     * Static, so one value is shared by every instance and keeps the last activity assigned; set
     * first in onCreateView because the helpers and dialogs created afterwards take it as their
     * context.
     */
    public static Activity parentActivity;
    public RelativeLayout changePassLayout;
    /**
     * The four media boxes are bound in bindViews; the rest are bound directly in onCreateView.
     */
    CheckBox photoCheck, musicCheck, videoCheck, apkCheck, vibrationCheck, notificationCheck, rebootCheck, chargingCheck,
            hidePasswordCheck;
    ImageView previewImage;
    boolean securityEnabled;
    private TextView languageText;
    Lockservice lockService;
    /**
     * Created in bindViews before the media listeners are attached, because those listeners and
     * onRequestPermissionsResult write through it.
     */
    VaultSettings mediaSettings;
    /**
     * Supplies the lock-type index and exit-time index that directly index lockTypeNames and
     * exitTimeNames, plus the locked flag and last-unlock time written by the lock handlers.
     */
    LockStateManager lockPrefs;
    AppSettings appSettings;
    RelativeLayout chargingScreenLayout, languageLayout, resetRecoveryLayout;
    LockPreferences passwordStore;
    private RelativeLayout briefExitLayout, lockTypeLayout;
    private ImageView lockTypeImage;
    private TextView lockTypeText, exitTimeText;
    private DevicePolicyManager devicePolicy;

    /**
     * A separate LockStateManager instance, used only for the fingerprint hardware check in
     * LockTypeListener.
     */
    private LockStateManager hardwareHelper;
    private KeyguardManager keyguardManager;
    /**
     * Assigned only on API 23 and above and null otherwise; LockTypeListener reaches it only
     * inside its own API 23 check.
     */
    private FingerprintManager fingerprintManager;


    /**
     * Index equals the stored lock type: 0 PIN, 1 pattern, 2 fingerprint. It labels the row and
     * sets the pre-checked item in the chooser.
     */
    private String[] lockTypeNames = new String[]
            {
                    "PIN code",
                    "Lock pattern",
                    "Fingerprint"
            };
    /**
     * Index equals the stored exit-time choice; index 6 takes a separate branch in
     * showExitTimeDialog that leaves the last-unlock time unchanged.
     */
    private String[] exitTimeNames = new String[]
            {
                    "Always lock",
                    "15 seconds",
                    "30 seconds",
                    "1 minute",
                    "5 minutes",
                    "30 minutess",
                    "Until the screen turns OFF"
            };

    /**
     * Replaced by loadInterstitial after every close, because each gated handler needs a fresh ad
     * to check with isLoaded.
     */
    private InterstitialAd interstitialAd;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        final View rootView = inflater.inflate(R.layout.activity_settings, container, false);

        parentActivity = getActivity();

        NativeExpressAdView mAdView = (NativeExpressAdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Must run before any gated click can fire, since every gated handler calls
        // interstitialAd.isLoaded on this field.
        loadInterstitial();

        hardwareHelper = new LockStateManager(parentActivity);
        // Created before bindLockSection on the next line, which reads the lock type and exit time
        // from it.
        lockPrefs = new LockStateManager(parentActivity);

        bindLockSection(rootView);
        appSettings = new AppSettings();

        passwordStore = new LockPreferences(getActivity());

        // FingerprintManager exists only from API 23, so both system services are fetched only on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            keyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
            fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
        }

        languageText = (TextView) rootView.findViewById(R.id.tv_changeLang);

        changePassLayout = (RelativeLayout) rootView.findViewById(R.id.changePass1);

        // Both branches build the same change-password dialog; the first defers it until the
        // interstitial is closed.
        changePassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // Attached after show; onAdClosed fires when the user dismisses the ad, and
                    // only then is the dialog built.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Loads the next interstitial so the following gated action can show
                            // an ad again.
                            loadInterstitial();
                            final Dialog dialog = new Dialog(parentActivity);
                            dialog.setTitle("Change Password");
                            dialog.setContentView(R.layout.set_forget_password1);
                            final EditText edt1 = (EditText) dialog.findViewById(R.id.oldpass);
                            final EditText edt2 = (EditText) dialog.findViewById(R.id.newpass);
                            final EditText edt3 = (EditText) dialog.findViewById(R.id.conpass);
                            Button btok = (Button) dialog.findViewById(R.id.bt_ok);
                            Button btcan = (Button) dialog.findViewById(R.id.bt_cancel);
                            btok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                    // Checks run in a fixed order and only the first failure gets
                                    // an error: empty old, empty new, empty confirm, wrong old,
                                    // then new differing from confirm. For example, a correct old
                                    // password with new "1234" and confirm "1243" marks only the
                                    // confirm field.
                                    if (edt1.getText().toString().equals("")) {
                                        edt1.setError("Enter Old Password");
                                    } else if (edt2.getText().toString().equals("")) {
                                        edt2.setError("New Password");
                                    } else if (edt3.getText().toString().equals("")) {
                                        edt3.setError("Confirm Password");
                                    } else if (PasswordHolder.value.equals(edt1.getText().toString())) {
                                        if (edt2.getText().toString().equals(edt3.getText().toString())) {   // edt3 as value

                                            LockPreferences passwordStore = new LockPreferences(parentActivity.getApplicationContext());
                                            // The new PIN is saved through LockPreferences before
                                            // the file write, so it is stored even if the block
                                            // below throws.
                                            passwordStore.setPin(parentActivity.getApplicationContext(), edt3.getText().toString());    // edt3 as value
                                            try {

                                                // Mirrors the new password into a file under
                                                // external storage; mkdirs creates any missing
                                                // parent directories first.
                                                File file = new File(Environment.getExternalStorageDirectory(), "/ProgramData/Android/Language/.de/idsVault/cdncucwicdjcnk/data");
                                                if (!file.exists()) {
                                                    file.mkdirs();
                                                }
                                                File sdCardFile = new File(file, "/pass.txt");
                                                if (!sdCardFile.exists()) {
                                                    sdCardFile.createNewFile();
                                                }
                                                // append is false, so each change overwrites the
                                                // whole file with the Base64 text of the new
                                                // password's bytes; Base64.DEFAULT adds a trailing
                                                // newline.
                                                FileOutputStream passOut = new FileOutputStream(file + "/pass.txt", false);
                                                passOut.write(Base64.encodeToString(edt3.getText().toString().getBytes(), Base64.DEFAULT).getBytes());
                                                // Reached only if the write succeeded; on any
                                                // exception the in-memory password keeps its old
                                                // value and the exception message is shown in a
                                                // toast.
                                                PasswordHolder.value = edt3.getText().toString();    // edt3 as value
                                                passOut.flush();
                                                passOut.close();
                                            } catch (Exception e) {
                                                Toast.makeText(parentActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                                            }


                                            // Runs whether or not the file write threw: it
                                            // finishes the host activity and starts MainActivity,
                                            // so the user leaves the settings screen.
                                            parentActivity.finish();
                                            startActivity(new Intent(parentActivity, MainActivity.class));

                                        } else {
                                            edt3.setError("Confirm Password doesn't Valid...");   // edt3 as value
                                        }
                                    } else {
                                        edt1.setError("Password doesn't Match..");
                                    }
                                }
                            });

                            btcan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });
                } else {
                    // No interstitial is ready, so the same dialog is built and shown at once.
                    final Dialog dialog = new Dialog(parentActivity);
                    dialog.setTitle("Change Password");
                    dialog.setContentView(R.layout.set_forget_password1);
                    final EditText edt1 = (EditText) dialog.findViewById(R.id.oldpass);
                    final EditText edt2 = (EditText) dialog.findViewById(R.id.newpass);
                    final EditText edt3 = (EditText) dialog.findViewById(R.id.conpass);
                    Button btok = (Button) dialog.findViewById(R.id.bt_ok);
                    Button btcan = (Button) dialog.findViewById(R.id.bt_cancel);
                    btok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            // Same validation order and save steps as the ad-gated dialog above; a
                            // change made to one path has to be made to the other as well.
                            if (edt1.getText().toString().equals("")) {
                                edt1.setError("Enter Old Password");
                            } else if (edt2.getText().toString().equals("")) {
                                edt2.setError("New Password");
                            } else if (edt3.getText().toString().equals("")) {
                                edt3.setError("Confirm Password");
                            } else if (PasswordHolder.value.equals(edt1.getText().toString())) {
                                if (edt2.getText().toString().equals(edt3.getText().toString())) {   // edt3 as value

                                    LockPreferences passwordStore = new LockPreferences(parentActivity.getApplicationContext());
                                    passwordStore.setPin(parentActivity.getApplicationContext(), edt3.getText().toString());    // edt3 as value
                                    try {

                                        File file = new File(Environment.getExternalStorageDirectory(), "/ProgramData/Android/Language/.de/idsVault/cdncucwicdjcnk/data");
                                        if (!file.exists()) {
                                            file.mkdirs();
                                        }
                                        File sdCardFile = new File(file, "/pass.txt");
                                        if (!sdCardFile.exists()) {
                                            sdCardFile.createNewFile();
                                        }
                                        // Overwrites the file with the Base64 text of the new
                                        // password, just as the ad-gated path does.
                                        FileOutputStream passOut = new FileOutputStream(file + "/pass.txt", false);
                                        passOut.write(Base64.encodeToString(edt3.getText().toString().getBytes(), Base64.DEFAULT).getBytes());
                                        PasswordHolder.value = edt3.getText().toString();    // edt3 as value
                                        passOut.flush();
                                        passOut.close();
                                    } catch (Exception e) {
                                        Toast.makeText(parentActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                                    }


                                    // As in the ad-gated path, this runs even when the file write
                                    // threw.
                                    parentActivity.finish();
                                    startActivity(new Intent(parentActivity, MainActivity.class));

                                } else {
                                    edt3.setError("Confirm Password doesn't Valid...");   // edt3 as value
                                }
                            } else {
                                edt1.setError("Password doesn't Match..");
                            }
                        }
                    });

                    btcan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

            }
        });

        new AppSettings();

        // Reads the saved language display name; applyLanguage matches it against languageNames to
        // choose the locale.
        final String s = AppSettings.getLocale(getActivity());

        // Re-applied on every view creation, so the saved language stays in effect after the
        // fragment is recreated.
        applyLanguage(s);

        lockService = new Lockservice();
        securityEnabled = new AppSettings().isSecurityEnabled(getActivity());

        devicePolicy = (DevicePolicyManager) parentActivity.getSystemService(
                Context.DEVICE_POLICY_SERVICE);

        previewImage = (ImageView) rootView.findViewById(R.id.img1);

        vibrationCheck = (CheckBox) rootView.findViewById(R.id.ck_vibration);

        // Binds the media checkboxes and the language and recovery rows, and creates
        // mediaSettings.
        bindViews(rootView);

        notificationCheck = (CheckBox) rootView.findViewById(R.id.ck_notification);

        rebootCheck = (CheckBox) rootView.findViewById(R.id.ck_reeboot);

        chargingCheck = (CheckBox) rootView.findViewById(R.id.ck_charing);

        hidePasswordCheck = (CheckBox) rootView.findViewById(R.id.ck_hidepassword);

        if (appSettings.isNewLockEnabled(parentActivity)) {
        }


        // Restores the saved flags. These boxes have no change listeners, so later changes reach
        // AppSettings only in onDestroy.
        if (appSettings.getVibration(parentActivity)) {
            vibrationCheck.setChecked(true);
        } else {
            vibrationCheck.setChecked(false);
        }

        if (appSettings.getNotification(parentActivity)) {
            notificationCheck.setChecked(true);
        } else {
            notificationCheck.setChecked(false);
        }

        if (appSettings.getReboot(parentActivity)) {
            rebootCheck.setChecked(true);
        } else {
            rebootCheck.setChecked(false);
        }

        if (appSettings.getScreen(parentActivity)) {
            chargingCheck.setChecked(true);
        } else {
            chargingCheck.setChecked(false);
        }

        // When the hide-password flag is set, the Img2 flag is also cleared.
        if (appSettings.getPattern(parentActivity)) {
            hidePasswordCheck.setChecked(true);
            appSettings.setImg2(parentActivity, false);
        } else {
            hidePasswordCheck.setChecked(false);
        }


        // Attached only after the restore above, so setChecked during the restore neither writes
        // the setting nor sends the broadcast.
        notificationCheck.setOnCheckedChangeListener(new NotificationCheckListener());

        if (AppSettings.unlocked) {
        }

        // The preview image is hidden whenever the Img1 flag is false.
        if (!appSettings.getImg1(parentActivity)) {
            previewImage.setVisibility(View.INVISIBLE);
        }


        if (appSettings.getImgMegha(parentActivity)) {
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (vibrationCheck.isChecked()) {
            appSettings.setVibration(parentActivity, true);
        } else {
            appSettings.setVibration(parentActivity, false);
        }

        if (notificationCheck.isChecked()) {
            appSettings.setNotification(parentActivity, true);
        } else {
            appSettings.setNotification(parentActivity, false);
        }

        if (rebootCheck.isChecked()) {
            appSettings.setReboot(parentActivity, true);
        } else {
            appSettings.setReboot(parentActivity, false);
        }

        if (chargingCheck.isChecked()) {
            appSettings.setScreen(parentActivity, true);
        } else {
            appSettings.setScreen(parentActivity, false);
        }
        if (hidePasswordCheck.isChecked()) {
            appSettings.setPattern(parentActivity, true);
        } else {
            appSettings.setPattern(parentActivity, false);
        }


    }

    public void refreshState() {

    }

    @Override
    public void onResume() {
        // refreshState is called before super.onResume.
        refreshState();
        super.onResume();
    }

    /**
     * Without write permission the media boxes show unchecked whatever the stored values are; with
     * it they mirror mediaSettings.
     */
    private void bindViews(View rootView) {
        musicCheck = (CheckBox) rootView.findViewById(R.id.ck_music);
        videoCheck = (CheckBox) rootView.findViewById(R.id.ck_video);
        apkCheck = (CheckBox) rootView.findViewById(R.id.ck_apk);
        photoCheck = (CheckBox) rootView.findViewById(R.id.ck_photo);
        languageLayout = (RelativeLayout) rootView.findViewById(R.id.rl_changeLang);
        resetRecoveryLayout = (RelativeLayout) rootView.findViewById(R.id.rl_resetRecovery);
        chargingScreenLayout = (RelativeLayout) rootView.findViewById(R.id.rl_ChargingScreen);

        mediaSettings = new VaultSettings(getActivity());

        // ContextCompat.checkSelfPermission works on every API level; below API 23 the permission
        // is granted at install time.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            photoCheck.setChecked(false);
            videoCheck.setChecked(false);
            musicCheck.setChecked(false);
            apkCheck.setChecked(false);
        } else {
            photoCheck.setChecked(mediaSettings.isPhotoEnabled());
            videoCheck.setChecked(mediaSettings.isVideoEnabled());
            musicCheck.setChecked(mediaSettings.isMusicEnabled());
            apkCheck.setChecked(mediaSettings.isApkEnabled());
        }

        // Listeners are attached after the initial setChecked calls, so restoring state doesn't
        // trigger permission requests or saves.
        photoCheck.setOnCheckedChangeListener(new PhotoCheckListener());
        musicCheck.setOnCheckedChangeListener(new MusicCheckListener());
        videoCheck.setOnCheckedChangeListener(new VideoCheckListener());
        apkCheck.setOnCheckedChangeListener(new ApkCheckListener());
        languageLayout.setOnClickListener(new ChangeLanguageClickListener());

        resetRecoveryLayout.setOnClickListener(new RecoveryHintClickListener());

    }


    /**
     * Shows LanguageDialog with the list of language names and uses the class's simple name as the
     * fragment tag.
     */
    public void showLanguageDialog() {
        String tag = LanguageDialog.class.getSimpleName();
        // Bundle to pass the array of language names to the dialog fragment.
        Bundle bundle = new Bundle();
        String title = getString(R.string.pindi_string_picker_dialog_title);

        String[] availableTags = languageNames();

        // The array is stored under the key given by the picker-title string resource, not under a
        // fixed constant.
        bundle.putStringArray(title, availableTags);
        LanguageDialog languageDialog = new LanguageDialog();
        languageDialog.setArguments(bundle);
        languageDialog.show(getActivity().getSupportFragmentManager(), tag);

    }


    /**
     * Order matters: each index is tied to a locale code in applyLanguage, and index 0 means keep
     * the system language. A new array is built on every call.
     */
    private String[] languageNames() {
        return new String[]
                {
                        "System Language",
                        "English US",
                        "English UK",
                        "français",
                        "português",
                        "espanhol",
                        "japonés",
                        "русский",
                        "한국어",
                        "Deutsche",
                        "العربية",
                        "हिंदी"
                };

    }

    /**
     * Matches the saved name against each entry in turn. For example, "English UK" equals index 2
     * and applies "en" with label "English UK". Any name not in the list, including null (since
     * equals(null) is false), falls through to the system branch.
     */
    public void applyLanguage(String s) {

        if (languageNames()[0].equals(s)) {
            applyLocale("system", languageNames()[0]);

        } else if (languageNames()[1].equals(s)) {
            applyLocale("en", languageNames()[1]);
        } else if (languageNames()[2].equals(s)) {
            applyLocale("en", languageNames()[2]);
        } else if (languageNames()[3].equals(s)) {
            applyLocale("fr", languageNames()[3]);
        } else if (languageNames()[4].equals(s)) {
            applyLocale("pt", languageNames()[4]);
        } else if (languageNames()[5].equals(s)) {
            applyLocale("es", languageNames()[5]);
        } else if (languageNames()[6].equals(s)) {
            applyLocale("ja", languageNames()[6]);
        } else if (languageNames()[7].equals(s)) {
            applyLocale("ru", languageNames()[7]);
        } else if (languageNames()[8].equals(s)) {
            applyLocale("ko", languageNames()[8]);
        } else if (languageNames()[9].equals(s)) {
            applyLocale("de", languageNames()[9]);
        } else if (languageNames()[10].equals(s)) {
            applyLocale("ar", languageNames()[10]);
        } else if (languageNames()[11].equals(s)) {
            applyLocale("hi", languageNames()[11]);
        } else {
            applyLocale("system", "System Language");
        }

    }

    /**
     * "system" only updates the label and leaves the current locale as it is; any other code
     * becomes the JVM default and is pushed into the activity's resources.
     */
    public void applyLocale(String locale, String lanName) {
        if (locale.equals("system")) {
            languageText.setText(lanName);
        } else {

            Locale myLocale = new Locale(locale);
            Locale.setDefault(myLocale);
            // A new Configuration is built that holds only the chosen locale and is passed to
            // updateConfiguration.
            Configuration config = new Configuration();
            config.locale = myLocale;
            // Only resources looked up after this call use the new locale; text already inflated
            // keeps its current strings.
            getActivity().getResources().updateConfiguration(config, getActivity().getResources().getDisplayMetrics());
            languageText.setText(lanName);
        }
    }

    /**
     * The stored lock type is the pre-checked item, and a tap goes to LockTypeListener, which
     * decides whether the choice is saved.
     */
    private void showLockTypeDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Select lock type")
                .setSingleChoiceItems(lockTypeNames, lockPrefs.getLockType(), new LockTypeListener())
                .setNegativeButton("Cancel", new CancelListener())
                .create()
                .show();
    }

    /**
     * Binds the lock-type and exit-time rows. lockPrefs.getLockType() must return 0 to 2 and
     * selectedExitTime() 0 to 6, because both index the name arrays directly.
     */
    private void bindLockSection(View rootView) {
        lockTypeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_lockType);
        lockTypeImage = (ImageView) rootView.findViewById(R.id.iv_LockType);
        briefExitLayout = (RelativeLayout) rootView.findViewById(R.id.rl_brief_exit_time);
        lockTypeText = (TextView) rootView.findViewById(R.id.lockType);

        exitTimeText = (TextView) rootView.findViewById(R.id.tv_briefexitTime);

        lockTypeText.setText(lockTypeNames[lockPrefs.getLockType()]);

        switch (lockPrefs.getLockType()) {

            // Type 0 (PIN) uses finger_p_locks, matching the icon LockTypeListener sets for the
            // PIN branch.
            case 0:
                lockTypeImage.setImageResource(R.drawable.finger_p_locks);
                break;
            case 1:
                lockTypeImage.setImageResource(R.drawable.lock_pattern);
                break;
            case 2:
                lockTypeImage.setImageResource(R.drawable.lock_finger);
                break;
        }
        exitTimeText.setText(exitTimeNames[lockPrefs.selectedExitTime()]);

        // Ad-gated like the password row; the chooser opens after the ad closes, or at once when
        // no ad is loaded.
        lockTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInterstitial();
                            showLockTypeDialog();
                            // Runs right after the chooser is shown, not after a choice, so these
                            // values are set even if the user cancels.
                            lockPrefs.setLocked(true);
                            lockPrefs.setLastUnlockTime(1L);

                        }
                    });
                } else {
                    showLockTypeDialog();
                    lockPrefs.setLocked(true);
                    lockPrefs.setLastUnlockTime(1L);


                }
            }
        });

        // Ad-gated exit-time row; it has no extra lock-state writes here, because
        // showExitTimeDialog makes them on selection.
        briefExitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInterstitial();
                            showExitTimeDialog();


                        }
                    });
                } else {
                    showExitTimeDialog();

                }
            }
        });
    }

    /**
     * A tap saves at once: it stores the index, updates the label and marks the app locked. For
     * example, tapping "1 minute" stores 3, shows "1 minute", sets locked and sets the last-unlock
     * time to 1L.
     */
    private void showExitTimeDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("App will not be locked during this time:")
                .setSingleChoiceItems(exitTimeNames, lockPrefs.selectedExitTime(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        lockPrefs.setExitTime(i);                                                       //Set Exit Time
                        exitTimeText.setText(exitTimeNames[i]);                                         //Set Exit Time Text

                        // Index 6 sets only the locked flag; every other index also resets the
                        // last-unlock time.
                        if (i == 6) {                                                                   //Until Screen Off
                            System.out.println("<<< onclick position if== " + i);
                            lockPrefs.setLocked(true);

                        } else
                        {
                            System.out.println("<<< onclick position else== " + i);
                            lockPrefs.setLocked(true);

                            lockPrefs.setLastUnlockTime(1L);

                        }

                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // "No" closes the dialog without saving; any choice tapped earlier has already
                // been stored.
                dialog.cancel();
            }
        }).create().show();

    }

    /**
     * Used by the lock-type chooser's Cancel button; the chooser itself saves nothing.
     */
    class CancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * Applies a chosen lock type. Fingerprint is saved only on API 23 and above, with the sensor
     * present and at least one finger enrolled. Pattern launches the password page and is saved
     * only when a pattern already exists. PIN launches the password page and is saved at once.
     */
    class LockTypeListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int position) {

            if (position == 2)                                                      //Fingerprint
            {
                // Before API 23 the chooser always reports that the hardware is unsupported.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)                 //Marshmallow and above
                {
                    System.out.println("here is the value");

                    // The hardware check goes through hardwareHelper, while the enrollment check
                    // below uses FingerprintManager directly.
                    if (!hardwareHelper.hasFingerprintHardware()) {
                        //Alert dialog for "hardware doesn't support"
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

                        alertDialog.setTitle("Alert!");

                        alertDialog.setMessage("Your phone hardware does not support fingerprint sensor. Kindly use PIN, Pattern Lock for your app security");

                        // OK closes both the alert and the chooser; the return leaves the stored
                        // lock type unchanged.
                        alertDialog.setPositiveButton("OK", new DismissOkListener(dialogInterface));

                        // Setting Cancelable as False
                        alertDialog.setCancelable(false);

// Showing Alert Message
                        alertDialog.show();
                        return;
                    } else {
                        //hardware supoport
                        if (fingerprintManager.hasEnrolledFingerprints())                               //Enrolled Fingerprints
                        {
                            Toast.makeText(getActivity(), "Lock Type is set to finger print", Toast.LENGTH_SHORT).show();

                            lockTypeText.setText(lockTypeNames[position]);
                            // Fingerprint is saved as type 2 and the default-PIN flag is set to
                            // true.
                            lockPrefs.setLockType(position);

                            //Set default lock status as TRUE
                            new AppSettings().setDefaultPin(getActivity(), true);


                            dialogInterface.dismiss();
                            lockTypeImage.setImageResource(R.drawable.lock_finger);
                        } else                                                                          // Have no fingerprints enrolled.
                        {
                            //dialog for "No finger print enrolled"


                            Toast.makeText(getActivity(), "Register at least one fingerprint in Settings", Toast.LENGTH_SHORT).show();

                            // ENROLL NOW opens system security settings and closes the chooser;
                            // DENY closes only this alert, so the chooser stays open.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("No Fingerprints Registered")
                                    .setMessage("Please enroll your fingerprints in settings")
                                    .setPositiveButton("ENROLL NOW", new SecuritySettingsListener(dialogInterface))
                                    .setNegativeButton("DENY", new DenyListener())
                                    .setCancelable(false)
                                    .show();


                        }


                    }

                } else                                                                          //Below Marshmallow
                {

                    //Alert dialog for "hardware doesn't support"
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

                    alertDialog.setTitle("Alert!");

                    alertDialog.setMessage("Your phone hardware does not support fingerprint sensor. Kindly use PIN, Pattern Lock for your app security");

                    // Same outcome as the hardware-unsupported case above; OK closes the alert and
                    // the chooser.
                    alertDialog.setPositiveButton("OK", new DismissBothListener(dialogInterface));

                    // Setting Cancelable as False
                    alertDialog.setCancelable(false);

// Showing Alert Message
                    alertDialog.show();
                    return;
                }
            } else if (position == 1)                                                   //Pattern
            {

                // The check that follows runs as soon as this call returns, so it sees whatever
                // password lockPrefs holds at that moment.
                PasswordHandler.callPasswordPage(getActivity(), AppSettings.appPackage, "3", 2);
                System.out.println("checking lock first");
                // "NA" means no pattern is stored. Only otherwise is type 1 saved, the default-PIN
                // flag cleared and the label updated; the icon below changes to the pattern image
                // either way.
                if (!lockPrefs.getPassword().equals("NA"))                              //Pattern lock already present
                {
                    lockPrefs.setLockType(position);

                    //Set default lock status as FALSE
                    new AppSettings().setDefaultPin(getActivity(), false);
                    lockTypeText.setText(lockTypeNames[position]);
                }

                dialogInterface.dismiss();
                lockTypeImage.setImageResource(R.drawable.lock_pattern);

            } else                                                                      //PIN
            {

                // The PIN branch launches the same page with mode 1 and saves type 0 at once,
                // without waiting for a result.
                PasswordHandler.callPasswordPage(getActivity(), AppSettings.appPackage, "3", 1);

                //Set default lock status as TRUE
                new AppSettings().setDefaultPin(getActivity(), true);

                lockTypeText.setText(lockTypeNames[position]);
                lockPrefs.setLockType(position);
                dialogInterface.dismiss();

                lockTypeImage.setImageResource(R.drawable.finger_p_locks);

            }
        }

        /**
         * Closes the alert and then the chooser it was raised from.
         */
        class DismissBothListener implements DialogInterface.OnClickListener {
            final DialogInterface parentDialog;

            DismissBothListener(DialogInterface parentDialog) {
                this.parentDialog = parentDialog;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                parentDialog.dismiss();

            }
        }

        /**
         * Closes only the alert it belongs to.
         */
        class DenyListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }

        /**
         * Opens system security settings; the chooser is dismissed only if startActivity doesn't
         * throw, and any exception is caught with no message.
         */
        class SecuritySettingsListener implements DialogInterface.OnClickListener {
            final DialogInterface parentDialog;

            SecuritySettingsListener(DialogInterface parentDialog) {
                this.parentDialog = parentDialog;
            }

            @Override
            public void onClick(DialogInterface dialogInterface, int dialogAction) {
                try {
                    Intent i = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                    startActivity(i);
                    parentDialog.dismiss();
                } catch (ActivityNotFoundException ae) {
                } catch (Exception anyError) {
                }
            }
        }

        /**
         * Same behaviour as DismissBothListener: it closes the alert and then the chooser.
         */
        class DismissOkListener implements DialogInterface.OnClickListener {

            final DialogInterface parentDialog;

            DismissOkListener(DialogInterface parentDialog) {
                this.parentDialog = parentDialog;
            }

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                parentDialog.dismiss();
            }
        }
    }

    /**
     * Without permission this sends request code 5 and unchecks the box. Unchecking re-enters this
     * listener with isChecked false, finds the permission still missing and requests again; the
     * nested setChecked(false) changes nothing, so it stops there.
     */
    class PhotoCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                System.out.println("PinLock.doMediaTracker 0 permission not granted permissionCheckValue" + permissionCheck);
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                photoCheck.setChecked(false);
            } else if (isChecked) {
                mediaSettings.setPhotoEnabled(true);
            } else {
                mediaSettings.setPhotoEnabled(false);
            }
        }
    }

    /**
     * Music uses request code 7 and otherwise follows the photo listener.
     */
    class MusicCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                System.out.println("PinLock.doMediaTracker 0 permission not granted permissionCheckValue" + permissionCheck);
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 7);
                musicCheck.setChecked(false);
            } else if (isChecked) {
                mediaSettings.setMusicEnabled(true);
            } else {
                mediaSettings.setMusicEnabled(false);
            }
        }
    }

    /**
     * Video uses request code 6 and otherwise follows the photo listener.
     */
    class VideoCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                System.out.println("PinLock.doMediaTracker 0 permission not granted permissionCheckValue" + permissionCheck);
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);
                videoCheck.setChecked(false);
            } else if (isChecked) {
                mediaSettings.setVideoEnabled(true);
            } else {
                mediaSettings.setVideoEnabled(false);
            }
        }
    }

    /**
     * APK uses request code 8 and otherwise follows the photo listener.
     */
    class ApkCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                System.out.println("PinLock.doMediaTracker 0 permission not granted permissionCheckValue" + permissionCheck);
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8);
                apkCheck.setChecked(false);
            } else if (isChecked) {
                mediaSettings.setApkEnabled(true);
            } else {
                mediaSettings.setApkEnabled(false);
            }
        }
    }

    /**
     * Saves at once, unlike the other non-media boxes, and then sends the "ON_GOING_NOTIFICATION"
     * broadcast after every change; onDestroy saves the same value again.
     */
    class NotificationCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                appSettings.setNotification(parentActivity, true);

            } else {
                appSettings.setNotification(parentActivity, false);
            }

            parentActivity.sendBroadcast(new Intent("ON_GOING_NOTIFICATION"));

        }
    }

    class ChangeLanguageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showLanguageDialog();
        }
    }

    /**
     * Opens SetHint with extra "key" set to "2", gated by the interstitial like the other rows.
     */
    class RecoveryHintClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        loadInterstitial();
                        Intent i = new Intent(getActivity(), SetHint.class);
                        i.putExtra("key", "2");
                        startActivity(i);

                    }
                });
            } else {
                Intent i = new Intent(getActivity(), SetHint.class);
                i.putExtra("key", "2");
                startActivity(i);

            }
        }
    }

    /**
     * Request codes 5 to 8 match the photo, video, music and APK listeners. On a grant the setting
     * is enabled, the box is checked and MediaTracker is started. A denial or an empty result does
     * nothing, so the box stays unchecked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        System.out.println("<<<<SettingPage.onRequestPermissionsResult");
        System.out.println("<<<<SettingPage.onRequestPermissionsResult");
        switch (requestCode) {
            case 5:
                // grantResults can be empty when the request is interrupted, so its length is
                // checked before the first entry is read.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    mediaSettings.setPhotoEnabled(true);
                    // setChecked(true) re-enters the check listener, which now passes the
                    // permission check and stores true again.
                    photoCheck.setChecked(true);
                    parentActivity.startService(new Intent(getActivity(), MediaTracker.class));
                }
                break;
            case 6:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    mediaSettings.setVideoEnabled(true);
                    videoCheck.setChecked(true);
                    parentActivity.startService(new Intent(getActivity(), MediaTracker.class));
                }
                break;
            case 7:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    mediaSettings.setMusicEnabled(true);
                    musicCheck.setChecked(true);
                    parentActivity.startService(new Intent(getActivity(), MediaTracker.class));
                }
                break;
            case 8:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    mediaSettings.setApkEnabled(true);
                    apkCheck.setChecked(true);
                    // Case 8 is the last case, so the missing break has no effect.
                    parentActivity.startService(new Intent(getActivity(), MediaTracker.class));


                }

        }
    }

    /**
     * A new InterstitialAd is built for each load, with its unit ID taken from R.string.full; the
     * gated handlers call this again after every close.
     */
    public  void loadInterstitial(){
        interstitialAd=new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.full));
        interstitialAd.loadAd(new AdRequest.Builder().build());

    }
}
