/*
 * Shows a fixed set of system, store and mail apps, each with its icon and a lock toggle, and
 * keeps their locked state in the list LockListStore saves under the key "adv". onCreateView
 * inflates the layout and loads that list once into lockedPackages. It draws each icon through
 * setAppIcon and each toggle through setLockIcon, then attaches one listener per toggle. Each
 * listener calls toggleAppLock with its constant and display name. toggleAppLock reloads the
 * stored list instead of using lockedPackages, so a click changes the saved list and not the
 * field.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.pixelmedia.calculatorvault.R;

import java.util.ArrayList;

public class AdvLockFragment extends Fragment {

    /**
     * These names serve both to look up icons and as the exact entries written to the "adv" lock
     * list, so renaming one stops it matching entries already stored.
     */
    public static String settingsPackage = "com.android.settings";
    /**
     * An activity class name rather than a package; setAppIcon maps it to an installer package
     * through its prefix before looking up the icon.
     */
    public static String uninstallerActivity = "com.android.packageinstaller.UninstallerActivity";
    public static String packageInstallerActivity = "com.android.packageinstaller.PackageInstallerActivity";
    public static String taskManagerPackage = "com.sec.android.app.controlpanel";
    public static String playStorePackage = "com.android.vending";
    public static String gmailPackage = "com.google.android.gm";
    public static String emailPackage = "com.android.email";


    ImageView settingsIcon, installUninstallIcon, taskManagerIcon, playStoreIcon, gmailIcon, emailIcon, newInstallIcon;
    /**
     * Snapshot of the "adv" list taken in onCreateView and read only by setLockIcon; setLockIcon
     * treats a null list as nothing locked.
     */
    ArrayList<String> lockedPackages;


    ImageView settingsCheck, uninstallCheck, taskManagerCheck, playStoreCheck, gmailCheck, emailCheck, newInstallCheck;
    int columnCount = 2;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.v2_app_row_adv, container, false);

        // Only visibility changes: the uninstall toggle is still found, drawn and given its
        // listener below.
        if (AppSettings.hideUninstallLock) {
            view.findViewById(R.id.uninstalllocklayout).setVisibility(View.GONE);
        }

        // Read once here; toggleAppLock reloads from storage on each click, so this field stays at
        // its value from view creation.
        lockedPackages = LockListStore.loadList(getActivity(), "adv");

        settingsIcon = (ImageView) view.findViewById(R.id.id_image_settings);
        installUninstallIcon = (ImageView) view.findViewById(R.id.id_image_install_uninstall);
        taskManagerIcon = (ImageView) view.findViewById(R.id.id_image_taskmanager);
        playStoreIcon = (ImageView) view.findViewById(R.id.id_image_playstore);
        gmailIcon = (ImageView) view.findViewById(R.id.id_image_gmail);
        emailIcon = (ImageView) view.findViewById(R.id.id_image_email);
        newInstallIcon = (ImageView) view.findViewById(R.id.id_newinstall);


        settingsCheck = (ImageView) view.findViewById(R.id.ck_setings);
        uninstallCheck = (ImageView) view.findViewById(R.id.ck_installunistall);
        taskManagerCheck = (ImageView) view.findViewById(R.id.ck_taskmanager);
        playStoreCheck = (ImageView) view.findViewById(R.id.ck_playstore);
        gmailCheck = (ImageView) view.findViewById(R.id.ck_gmail);
        emailCheck = (ImageView) view.findViewById(R.id.ck_email);

        gmailCheck = (ImageView) view.findViewById(R.id.ck_gmail);

        newInstallCheck = (ImageView) view.findViewById(R.id.ck_newinstall);


        // Icons are drawn before lock states; a package that is not installed leaves its icon view
        // with the layout's own background.
        setAppIcon(getActivity(), settingsPackage, settingsIcon);
        setAppIcon(getActivity(), playStorePackage, playStoreIcon);
        setAppIcon(getActivity(), taskManagerPackage, taskManagerIcon);
        setAppIcon(getActivity(), packageInstallerActivity, newInstallIcon);
        setAppIcon(getActivity(), uninstallerActivity, installUninstallIcon);


        setAppIcon(getActivity(), gmailPackage, gmailIcon);
        setAppIcon(getActivity(), emailPackage, emailIcon);
        setLockIcon(settingsPackage, settingsCheck);
        setLockIcon(taskManagerPackage, taskManagerCheck);
        setLockIcon(packageInstallerActivity, newInstallCheck);
        setLockIcon(playStorePackage, playStoreCheck);
        setLockIcon(uninstallerActivity, uninstallCheck);
        setLockIcon(gmailPackage, gmailCheck);
        setLockIcon(emailPackage, emailCheck);


        // Listeners go on the check views, not the icons, so only a tap on a check toggles a lock.
        settingsCheck.setOnClickListener(new SettingsClickListener());
        uninstallCheck.setOnClickListener(new UninstallClickListener());
        taskManagerCheck.setOnClickListener(new TaskManagerClickListener());
        playStoreCheck.setOnClickListener(new PlayStoreClickListener());
        gmailCheck.setOnClickListener(new GmailClickListener());
        emailCheck.setOnClickListener(new EmailClickListener());
        newInstallCheck.setOnClickListener(new InstallClickListener());

        return view;
    }

    /**
     * Each listener differs only in the constant, check view and toast label it passes to
     * toggleAppLock.
     */
    class SettingsClickListener implements OnClickListener {

        @Override
        public void onClick(View arg0) {
            toggleAppLock(getActivity(), settingsPackage, settingsCheck, "Settings");
        }
    }

    class UninstallClickListener implements OnClickListener {

        @Override
        public void onClick(View arg0) {
            toggleAppLock(getActivity(), uninstallerActivity, uninstallCheck, "Uninstall");
        }
    }

    class InstallClickListener implements OnClickListener {

        @Override
        public void onClick(View arg0) {
            toggleAppLock(getActivity(), packageInstallerActivity, newInstallCheck, "App Install");
        }
    }

    class TaskManagerClickListener implements OnClickListener {

        @Override
        public void onClick(View arg0) {
            toggleAppLock(getActivity(), taskManagerPackage, taskManagerCheck, "Task Manager");
        }
    }

    class PlayStoreClickListener implements OnClickListener {

        @Override
        public void onClick(View arg0) {
            toggleAppLock(getActivity(), playStorePackage, playStoreCheck, "Play Store");
        }
    }

    class GmailClickListener implements OnClickListener {

        @Override
        public void onClick(View arg0) {
            toggleAppLock(getActivity(), gmailPackage, gmailCheck, "Gmail");
        }
    }

    class EmailClickListener implements OnClickListener {

        @Override
        public void onClick(View arg0) {
            toggleAppLock(getActivity(), emailPackage, emailCheck, "Email");
        }
    }

    /**
     * Any name starting with the installer prefix, which covers both the install and uninstall
     * activity constants, is swapped for AppSettings.packageInstallerPackage because
     * getApplicationInfo needs a package, not an activity. The icon becomes the view's background;
     * on NameNotFoundException the view is left as it was.
     */
    public void setAppIcon(Context context, String packageName, ImageView iconImage) {
        if (packageName.startsWith("com.android.packageinstaller")) {
            packageName = AppSettings.packageInstallerPackage;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            PackageManager pm = context.getPackageManager();
            Drawable appIcon = pm.getApplicationIcon(info);
            iconImage.setBackgroundDrawable(appIcon);
            pm.getApplicationLabel(info);
        } catch (NameNotFoundException e) {
        }
    }

    /**
     * Matching is by exact string, so for example uninstallerActivity is found only if its full
     * activity name is in the list, not the installer package name.
     */
    private void setLockIcon(String packageName, ImageView iconCheck) {
        if (lockedPackages != null && lockedPackages.contains(packageName)) {
            iconCheck.setBackgroundResource(R.drawable.selectactive);
        } else {
            iconCheck.setBackgroundResource(R.drawable.selectdeactive);
        }
    }

    /**
     * Loads the current "adv" list, removes the name if present or appends it if absent, saves the
     * whole list back, swaps the check drawable and shows a toast such as "Settings Locked".
     * Reading fresh from storage each time means two toggles in a row both see each other's
     * changes.
     */
    public void toggleAppLock(Context context, String packageName, ImageView iconImage, String appName) {
        ArrayList<String> lockedItems = LockListStore.loadList(context, "adv");
        // A missing list starts empty, so the first lock saves a one-entry list.
        if (lockedItems == null) {
            lockedItems = new ArrayList<>();
        }

        if (lockedItems != null && lockedItems.contains(packageName)) {
            iconImage.setBackgroundResource(R.drawable.selectdeactive);

            // Only the first occurrence is removed; the add branch runs only when the name is
            // absent, so this method never adds a duplicate.
            lockedItems.remove(packageName);

            LockListStore.saveList(lockedItems, context, "adv");

            Toast.makeText(getActivity(), appName + " Unlocked", Toast.LENGTH_LONG).show();
        } else {
            iconImage.setBackgroundResource(R.drawable.selectactive);
            lockedItems.add(packageName);
            LockListStore.saveList(lockedItems, context, "adv");
            Toast.makeText(getActivity(), appName + " Locked", Toast.LENGTH_LONG).show();

        }
    }
}
