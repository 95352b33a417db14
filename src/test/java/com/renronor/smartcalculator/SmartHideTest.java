/*
 * Tests SmartHide's tools: each clicks a button by its text and then checks the toast, started
 * activity, dialog or files that follow. AsyncTasks go to a paused executor installed before each
 * test, so finishTasks decides when background work and its main-thread follow-up run. The static
 * click, find and items helpers are shared with GalleryTest. click always idles the main looper,
 * so whatever the click posted has happened before the test asserts.
 */
package com.renronor.smartcalculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.FolderPicker;
import unnamed.HideAppsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Smart Hide tools as SmartHide's buttons open them. */
@RunWith(RobolectricTestRunner.class)
public class SmartHideTest {
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void tearDown() {
        background.shutdownNow();
    }

    /** Clicks the view showing this text (a button of the screen or dialog). */
    static void click(View root, String text) {
        View view = find(root, text);
        // A missing view fails with its text named, not with a bare NullPointerException.
        assertTrue("no view '" + text + "'", view != null);
        view.performClick();
        // Idling runs what the click posted, such as a dialog's handlers or a task's main-thread
        // steps.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View root, String text) {
        // Only Buttons match, by exact text; the search is depth-first, so the first match in
        // child order wins.
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static List<String> items(ListView list) {
        List<String> names = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        // Items are compared as their String.valueOf text, which for the folder picker is the
        // folder name.
        for (int i = 0; i < adapter.getCount(); i++) names.add(String.valueOf(adapter.getItem(i)));
        return names;
    }

    /** Runs the AsyncTasks started so far, then their main-thread parts. */
    void finishTasks() {
        // Background parts run first, so the results they post are waiting when the looper runs.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buttonsOpenTheToolsAndUnrootedFreezeRefuses() {
        // The media scan is checked for this exact folder, so it must exist first.
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        pictures.mkdirs();
        Activity activity = Robolectric.setupActivity(SmartHide.class);
        View root = activity.getWindow().getDecorView();

        click(root, "Refresh Gallery");
        // Robolectric records scan requests instead of scanning, so the saved paths show which
        // folder was asked for.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(pictures.getPath()));
        assertEquals("Media Scan initiated", ShadowToast.getTextOfLatestToast());

        click(root, "Freeze Apps");
        // The test device has no root, so Freeze only shows a toast.
        assertEquals("Device not Rooted", ShadowToast.getTextOfLatestToast());
        // Cleared so the next check proves Unfreeze showed its own toast and not the leftover one.
        ShadowToast.reset();
        click(root, "Unfreeze Apps");
        assertEquals("Device not Rooted", ShadowToast.getTextOfLatestToast());

        click(root, "Change Password");
        assertEquals(Changepass.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(root, "Info");
        assertEquals(AppInfo.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(root, "Show Hidden Files");
        assertEquals(Gallery.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void folderPickerListsEntersGoesBackCreatesAndReports() {
        File storage = Environment.getExternalStorageDirectory();
        // Alpha gets a child so that entering it shows a list that is not empty.
        new File(storage, "Alpha/Inner").mkdirs();
        new File(storage, "Beta").mkdirs();
        Activity activity = Robolectric.setupActivity(SmartHide.class);
        click(activity.getWindow().getDecorView(), "Browse Folders");

        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = picker.getListView();
        assertTrue(items(list).contains("Alpha"));
        assertTrue(items(list).contains("Beta"));
        int alpha = items(list).indexOf("Alpha");
        // Tapping a folder refills the same ListView with its children instead of opening a new
        // dialog.
        list.performItemClick(null, alpha, alpha);
        assertEquals(List.of("Inner"), items(list));

        // Back goes up one level instead of closing the dialog.
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(items(list).contains("Alpha"));
        assertTrue(picker.isShowing());

        View newFolder = find(picker.getWindow().getDecorView(), "New folder");
        assertEquals(View.VISIBLE, newFolder.getVisibility());
        newFolder.performClick();
        AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(nameDialog).getView()).setText("Gamma");
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Gamma is created under the current folder, the storage root.
        assertTrue(new File(storage, "Gamma").isDirectory());
        // The list is now empty, showing the picker has moved into the new, empty Gamma.
        assertEquals(0, items(list).size());

        String[] picked = new String[1];
        // The callback is static, so it is set here to catch OK's result, and it stays set for
        // later tests in the same JVM.
        FolderPicker.callback = path -> picked[0] = path;
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK reports the folder the picker is in, Gamma after the create step.
        assertTrue(picked[0].endsWith("/Gamma"));
    }

    @Test
    public void backStopsAtTheTopOfAFolderOutsideStorage() {
        Activity activity = Robolectric.setupActivity(SmartHide.class);
        // Starts in the app's private files folder, outside external storage.
        new FolderPicker(activity, path -> {}).showFolderPicker(activity.getFilesDir().getPath());
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Thirty presses are more than the folder depth, so the walk must stop at the file-system
        // root.
        for (int i = 0; i < 30; i++) {
            picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        // currentPath is static and read directly; it ends at "/" and the dialog stays open, so
        // back at the root does not close the picker.
        assertEquals("/", FolderPicker.currentPath);
        assertTrue(picker.isShowing());
    }

    @Test
    public void hideAppsListsAppsAndConfirmsAFreeze() throws Exception {
        // A fake enabled app with a launcher activity, so package manager queries for launchable
        // apps can find it.
        PackageInfo app = new PackageInfo();
        app.packageName = "org.example.notes";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.enabled = true;
        app.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        ComponentName main = new ComponentName(app.packageName, app.packageName + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);

        // As SmartHide.freezeapps starts it on a rooted device.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HideAppsActivity.class).putExtra("showenabled", true);
        HideAppsActivity activity = Robolectric.buildActivity(HideAppsActivity.class, intent).setup().get();
        // The app list is built in a background task behind a loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        finishTasks();
        assertFalse(loading.isShowing());
        // The adapter holds ApplicationInfo items, read by packages().
        assertEquals(List.of(app.packageName), packages(activity.getListView()));

        activity.getListView().performItemClick(null, 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation names the package and adds the system-app warning.
        assertEquals("This will freeze org.example.notes\nFreezing system apps may cause your phone to behave improperly",
                shadowOf(confirm).getMessage().toString());
        // Confirming reloads the list through a new task with a new loading dialog.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog reloading = ShadowDialog.getLatestDialog();
        // A different dialog object shows that a second load started, not the first one still
        // showing.
        assertTrue(reloading != loading && reloading.isShowing());
        finishTasks();
        assertFalse(reloading.isShowing());
        // After the reload the package is still listed.
        assertEquals(List.of(app.packageName), packages(activity.getListView()));
    }

    static List<String> packages(ListView list) {
        List<String> names = new ArrayList<String>();
        // Items are cast to ApplicationInfo; any other item type fails the cast.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((ApplicationInfo) list.getAdapter().getItem(i)).packageName);
        return names;
    }
}
