/*
 * Checks the app list page hosted in the hub: which installed launcher apps it lists, how its row
 * switches, search box and Lock All button change the locked set, and that pausing the hub saves
 * that set where the lock service reads it. setUp installs three apps with launcher entries, runs
 * AsyncTasks inline so the list loads at once, starts the hub and builds the lock service from the
 * intent the hub started. Rows exist only after the ListView is measured and laid out, so every
 * row lookup goes through labels(), which does that first.
 */
package temp.applock.smart;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.pixelmedia.calculatorvault.R;

import info.androidhive.slidingmenu.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import temp.app.galleryv2.Lockservice;
import unnamed.LockListStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app list, the first page of App Lock in the hub. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    private Application app;
    private ActivityController<MainActivity> hub;
    private Lockservice service;
    private ListView list;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Static and loaded once per process, so it is cleared here or the list would keep apps
        // from an earlier test.
        AppLockActivity.appList = null; // loaded once per process
        // Runs AsyncTask work on the calling thread, so the app list is filled before setup
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Installed out of label order; the page lists them sorted as Alpha, Beta, Zeta.
        install("com.example.zeta", "Zeta");
        install("com.example.alpha", "Alpha");
        install("com.example.beta", "Beta");
        // This app gets a launcher entry too, so its absence from the list comes from the page
        // leaving it out, not from a missing launcher activity.
        launcher(app.getPackageName()); // this app: left out of the list

        hub = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // the lock service the hub starts
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(Lockservice.class.getName(), started.getComponent().getClassName());
        // Built from the started intent, so the service under test is the one the hub asked for.
        service = Robolectric.buildService(Lockservice.class, started).create().get();
        list = (ListView) hub.get().findViewById(R.id.appslist);
    }

    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        launcher(pkg);
    }

    private void launcher(String pkg) {
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        // The component is registered before a filter is attached to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    private List<String> labels() {
        relayout();
        List<String> labels = new ArrayList<String>();
        // Only laid-out rows are children, so the 800-pixel height has to fit every row checked.
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.apptitle)).getText().toString());
        }
        return labels;
    }

    private Switch rowSwitch(String label) {
        // indexOf gives -1 for a label not shown, and getChildAt(-1) returns null, so a missing
        // row fails with a NullPointerException.
        int row = labels().indexOf(label);
        // The switch is the row's third child; a change in the row layout's child order breaks
        // this lookup.
        return (Switch) ((android.view.ViewGroup) list.getChildAt(row)).getChildAt(2);
    }

    private void relayout() {
        // Drains posted work such as adapter updates before measuring.
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private void search(String text) {
        ((EditText) hub.get().findViewById(R.id.searchtext)).setText(text);
    }

    @Test
    public void switchLocksAndUnlocksAndLeavingHandsListToService() {
        assertEquals(List.of("Alpha", "Beta", "Zeta"), labels());

        rowSwitch("Beta").performClick();
        assertEquals("Beta Locked", ShadowToast.getTextOfLatestToast());
        rowSwitch("Zeta").performClick();
        assertEquals("Zeta Locked", ShadowToast.getTextOfLatestToast());

        search("ze");
        // "ze" matches only Zeta, and its switch still shows locked, so filtering keeps each row's
        // lock state.
        assertEquals(List.of("Zeta"), labels());
        assertTrue(rowSwitch("Zeta").isChecked());
        search("");
        assertEquals(List.of("Alpha", "Beta", "Zeta"), labels());

        rowSwitch("Beta").performClick();
        assertEquals("Beta Unlocked", ShadowToast.getTextOfLatestToast());

        // Pausing the hub is what writes the list the service reads.
        hub.pause();
        assertEquals(List.of("com.example.zeta"), LockListStore.loadList(app, "GlobalAppList"));
        // Beta was locked and then unlocked, so only Zeta is left locked.
        assertTrue(service.isLockedPackage("com.example.zeta"));
        assertFalse(service.isLockedPackage("com.example.beta"));
    }

    @Test
    public void lockAllAndGalleryLock() {
        TextView lockAllText = (TextView) hub.get().findViewById(R.id.v2_lock_all_text);
        // Lays out the rows before the click so the switch views exist to be updated.
        labels();
        hub.get().findViewById(R.id.v2_lockall).performClick();
        assertEquals("Unlock All", lockAllText.getText().toString());
        assertTrue(rowSwitch("Alpha").isChecked() && rowSwitch("Zeta").isChecked());
        hub.pause();
        assertEquals(List.of("com.example.alpha", "com.example.beta", "com.example.zeta"),
                LockListStore.loadList(app, "GlobalAppList"));
        // Lock All also adds the gallery entry to its own list, GlobalAppListGallery.
        assertTrue(LockListStore.loadList(app, "GlobalAppListGallery").contains("com.android.gallery3d.app.Gallery"));
        hub.resume();

        labels();
        hub.get().findViewById(R.id.v2_lockall).performClick();
        assertEquals("Lock All", lockAllText.getText().toString());
        assertFalse(rowSwitch("Beta").isChecked());
        // Read without a pause, so Unlock All writes the gallery list at once.
        assertFalse(LockListStore.loadList(app, "GlobalAppListGallery").contains("com.android.gallery3d.app.Gallery"));

        // the gallery toggle on its own
        hub.get().findViewById(R.id.gallery_lock_button).performClick();
        // The gallery toggle updates the static list on Lockservice directly.
        assertTrue(Lockservice.lockedGalleryApps.contains("com.android.gallery3d.app.Gallery"));
        hub.pause();
        // The app list stays empty; the gallery toggle adds nothing to it.
        assertEquals(new ArrayList<String>(), LockListStore.loadList(app, "GlobalAppList"));
    }
}
