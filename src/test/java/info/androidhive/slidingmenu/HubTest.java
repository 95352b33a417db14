/*
 * Builds the hub activity and checks its side effects and menu. At start-up the hub starts the
 * lock service and then the media tracker. Its sliding menu swaps fragments in one frame container
 * or starts another activity. The advanced-lock toggles write the "adv" list that Lockservice
 * reads, and a chosen theme is stored and then applied by the PIN and pattern screens. setUp runs
 * AsyncTasks inline and idles the main looper, so fragment transactions and start requests are
 * done before any test looks. A service instance is built from the lock service's own start intent
 * so tests can ask it which packages are locked.
 */
package info.androidhive.slidingmenu;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.pixelmedia.calculatorvault.R;
import com.renronor.smartcalculator.SmartHide;
import com.renronor.smartcalculator.vault.PinLock;

import mediatracker.MediaTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import temp.app.galleryv2.Lockservice;
import unnamed.AdvLockFragment;
import unnamed.AppSettings;
import unnamed.LockListStore;
import unnamed.LockTabsFragment;
import unnamed.ThemeChooserFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hub and its sliding menu; Advanced Lock and Themes, opened from that menu. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

    private Application app;
    private MainActivity hub;
    private Lockservice service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs every AsyncTask synchronously on the calling thread, so work the hub starts in the
        // background has finished before setUp continues.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The two service starts are consumed in order, so setUp fails if the hub starts them in
        // any other order or skips one.
        Intent lockService = shadowOf(app).getNextStartedService();
        assertEquals(Lockservice.class.getName(), lockService.getComponent().getClassName());
        assertEquals(MediaTracker.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        service = Robolectric.buildService(Lockservice.class, lockService).create().get();
    }

    private void menu(int position) {
        ListView menu = (ListView) hub.findViewById(R.id.list_slidermenu);
        // No item view is passed; position and id are given the same value, and the hub reacts to
        // the position.
        menu.performItemClick(null, position, position);
        // Fragment commits are posted to the main looper; idling applies them so screen() sees the
        // new fragment.
        ShadowLooper.idleMainLooper();
    }

    private Object screen() {
        return hub.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private int background(int id) {
        // getCreatedFromResId gives the resource id a drawable was loaded from, so backgrounds are
        // compared by resource id rather than by pixels.
        return shadowOf(hub.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void menuOpensEveryScreen() {
        // With no menu click, the hub opens on the lock tabs fragment.
        assertTrue(screen() instanceof LockTabsFragment);
        menu(1);
        assertTrue(screen() instanceof AdvLockFragment);
        assertEquals("Advanced Lock", hub.getTitle().toString());
        menu(2);
        assertTrue(screen() instanceof ThemeChooserFragment);
        menu(3);
        // Entry 3 does not replace the fragment; it starts the SmartHide activity.
        assertEquals(SmartHide.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        menu(0);
        assertTrue(screen() instanceof LockTabsFragment);
    }

    @Test
    public void advancedLockKeepsAppsInTheAdvListLockserviceAdds() {
        menu(1);
        hub.findViewById(R.id.ck_setings).performClick();
        assertEquals("Settings Locked", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.selectactive, background(R.id.ck_setings));
        hub.findViewById(R.id.ck_gmail).performClick();
        // The stored list keeps the order of the clicks: settings first, then Gmail.
        assertEquals(List.of("com.android.settings", "com.google.android.gm"), LockListStore.loadList(app, "adv"));
        // The service holds its own copy of the locked packages; reloadLockedApps must run after
        // each change, or isLockedPackage still answers from the old list.
        Lockservice.reloadLockedApps();
        assertTrue(service.isLockedPackage("com.android.settings"));

        hub.findViewById(R.id.ck_setings).performClick();
        assertEquals("Settings Unlocked", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.selectdeactive, background(R.id.ck_setings));
        Lockservice.reloadLockedApps();
        // Toggling settings off removes only that package; Gmail stays locked.
        assertFalse(service.isLockedPackage("com.android.settings"));
        assertTrue(service.isLockedPackage("com.google.android.gm"));
    }

    @Test
    public void chosenThemeIsMarkedAndSurvivesThePinScreen() {
        menu(2);
        hub.findViewById(R.id.theme8).performClick();
        assertEquals("Theme changed", ShadowToast.getTextOfLatestToast());
        int orange = hub.getResources().getColor(R.color.ornage);
        // Only the chosen theme's tile turns orange; theme 1's tile stays dark grey.
        assertEquals(orange, ((ColorDrawable) hub.findViewById(R.id.themeback8).getBackground()).getColor());
        assertEquals(hub.getResources().getColor(R.color.dark_grey),
                ((ColorDrawable) hub.findViewById(R.id.themeback1).getBackground()).getColor());

        // a PIN screen, then a pattern screen, show theme 8, and the themes page still marks it
        PinLock pin = Robolectric.buildActivity(PinLock.class,
                new Intent(app, PinLock.class).putExtra("key", "2")).setup().get();
        // The PIN screen, opened with mode "2", takes its background from the stored theme, here
        // drawable theam8.
        assertEquals(R.drawable.theam8, shadowOf(pin.findViewById(R.id.parrentlayout).getBackground()).getCreatedFromResId());
        PasswordActivity pattern = Robolectric.buildActivity(PasswordActivity.class,
                new Intent(app, PasswordActivity.class).putExtra("key", "2")).setup().get();
        View layout = pattern.findViewById(R.id.parrentlayout);
        assertEquals(R.drawable.theam8, shadowOf(layout.getBackground()).getCreatedFromResId());
        // Leaving and returning rebuilds the themes fragment, so the orange mark must come from
        // the stored theme "8", not from the old view.
        menu(0);
        menu(2);
        assertEquals(orange, ((ColorDrawable) hub.findViewById(R.id.themeback8).getBackground()).getColor());
        assertEquals("8", new AppSettings().getTheme(app));
    }
}
