/*
 * Drives the lock service by feeding it fake usage stats and running single monitoring steps by
 * hand, then checks which activity each step starts. setUp installs two fake apps, allows the
 * usage-stats app op, saves the locked list and a PIN, and sets the brief exit choice, and every
 * test builds on that shared state. front() is the one path from test to service: it adds a newer
 * usage entry, runs one MonitorTask, drains the main looper and pops the next started activity, so
 * each start is read or dropped before the next call. Screen, battery and notification broadcasts
 * reach the receivers the service registers when it is created.
 */
package temp.app.galleryv2;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.widget.TextView;

import com.pixelmedia.calculatorvault.R;
import com.renronor.smartcalculator.vault.NotificationLauncher;
import com.renronor.smartcalculator.vault.PinLock;

import info.androidhive.slidingmenu.PasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;

import unnamed.AppSettings;
import unnamed.LiveChargingActivity;
import unnamed.LockListStore;
import unnamed.LockPreferences;
import unnamed.LockResetActivity;
import unnamed.LockStateManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock service watches usage stats and brings the lock screens, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

    private static final String CHAT = "com.example.chat", HOME = "com.example.home";
    /**
     * Indexed by digit value, so '1' minus '0' gives 1 and picks tv_pin_1; with five ids only the
     * digits 0 to 4 can be typed, which covers the PIN 1234.
     */
    private static final int[] KEYS = {R.id.tv_pin_0, R.id.tv_pin_1, R.id.tv_pin_2, R.id.tv_pin_3, R.id.tv_pin_4};

    private Application app;
    private Lockservice service;
    /**
     * Starts at 1 and rises with each front() call, so the package brought forward last always has
     * the largest last-used time.
     */
    private long usedAt = 1;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        install(CHAT, "Chat");
        install(HOME, "Home");
        // Sets the usage-stats app op to allowed for this app's uid, so the service's usage
        // queries are permitted.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        // the list the app list page saves (this app in it too), and the PIN the calculator stores
        LockListStore.saveList(new ArrayList<String>(Arrays.asList(CHAT, app.getPackageName())), app, "GlobalAppList");
        // The PIN that unlockWithPin types.
        new LockPreferences(app).setPin(app, "1234");
        new LockStateManager(app).setExitTime(1); // 15 s
        // A static field keeps its value from test to test, so each test sets it before the
        // service is built.
        Lockservice.lockPending = true;
        // Only create() runs and onStartCommand is not called, so no polling timer runs and the
        // monitor is stepped by hand.
        service = Robolectric.buildService(Lockservice.class).create().get();
        // what startMonitoring sets before its timer runs MonitorTask
        service.usageStatsManager = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
    }

    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Brings pkg to the front, runs one monitoring step and returns the activity it started, if any. */
    private Intent front(String pkg) {
        UsageStats stats = new UsageStats();
        stats.mPackageName = pkg;
        // An end stamp of Long.MAX_VALUE keeps the entry's interval open past any query end time.
        stats.mEndTimeStamp = Long.MAX_VALUE;
        stats.mLastTimeUsed = usedAt++;
        shadowOf(service.usageStatsManager).addUsageStats(UsageStatsManager.INTERVAL_DAILY, stats);
        // One monitoring step, run on the test thread instead of waiting for the timer.
        service.new MonitorTask().run();
        // Runs work the step posted to the main looper, so any activity start is recorded before
        // it is read.
        ShadowLooper.idleMainLooper();
        // Null when the step started nothing; reading removes the intent, so a later call sees
        // only newer starts.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private PinLock unlockWithPin(Intent lock) {
        PinLock pin = Robolectric.buildActivity(PinLock.class, lock).setup().get();
        for (char digit : "1234".toCharArray()) {
            // Each click types one digit; the four clicks together finish the PIN entry.
            pin.findViewById(KEYS[digit - '0']).performClick();
        }
        return pin;
    }

    @Test
    public void lockedAppBringsPinScreenAndBriefExitKeepsItAway() {
        // This app is on the saved list too, yet bringing it forward starts nothing.
        assertNull(front(app.getPackageName()));
        Intent lock = front(CHAT);
        assertEquals(PinLock.class.getName(), screen(lock));
        // The pkg extra names the guarded app, and its label from install, "Chat", becomes the
        // title.
        assertEquals(CHAT, lock.getStringExtra("pkg"));
        PinLock pin = Robolectric.buildActivity(PinLock.class, lock).setup().get();
        assertEquals("Chat", ((TextView) pin.findViewById(R.id.tv_screenTitle)).getText().toString());

        // leaving the app re-arms the lock and closes the lock screen left open
        Intent reset = front(HOME);
        assertEquals(LockResetActivity.class.getName(), screen(reset));
        // Creating the reset activity is what finishes the PIN screen left open.
        Robolectric.buildActivity(LockResetActivity.class, reset).create();
        assertTrue(pin.isFinishing());

        // back again: the PIN screen, which the right PIN closes
        assertTrue(unlockWithPin(front(CHAT)).isFinishing());

        // within 15 s of the unlock the app opens without the lock screen
        front(HOME);
        // The front(HOME) call above drops its result; front() already popped that intent, so this
        // assert sees only what returning to CHAT starts.
        assertNull(front(CHAT));
        // The toast uses a custom view, so its text is read from that view.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_message);
        assertEquals("Brief Exit Enabled", toast.getText().toString());

        // 16 s later (the service reads the wall clock): the lock screen again
        LockStateManager state = new LockStateManager(app);
        // Moves the stored unlock 16000 ms back: an unlock at time T now reads as T minus 16000,
        // so the gap is at least 16 s, past the 15 s window.
        state.setLastUnlockTime(state.getLastUnlockTime() - 16000);
        front(HOME);
        assertEquals(PinLock.class.getName(), screen(front(CHAT)));
    }

    @Test
    public void patternLockTypeBringsPatternScreen() {
        // what the settings page's lock-type dialog stores for "Pattern"
        new LockStateManager(app).setLockType(1);
        // With the default PIN turned off and lock type 1, the service starts the pattern screen.
        new AppSettings().setDefaultPin(app, false);
        Intent lock = front(CHAT);
        assertEquals(PasswordActivity.class.getName(), screen(lock));
        assertEquals("4", lock.getStringExtra("key"));
        PasswordActivity pattern = Robolectric.buildActivity(PasswordActivity.class, lock).setup().get();
        assertEquals("Chat", ((TextView) pattern.findViewById(R.id.headertext)).getText().toString());
    }

    @Test
    public void untilScreenOffRelocksAfterScreenOff() {
        // Exit choice 6 keeps an unlocked app open across app switches until the screen goes off.
        new LockStateManager(app).setExitTime(6);
        assertTrue(unlockWithPin(front(CHAT)).isFinishing());
        front(HOME);
        assertNull(front(CHAT));

        // Screen-off reaches a receiver the service registered in create, and the lock comes back.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        front(HOME);
        assertEquals(PinLock.class.getName(), screen(front(CHAT)));

        // screen on while charging opens the charging screen
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // The charging status goes out first as a sticky broadcast, so it is already current when
        // screen-on is handled.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertEquals(LiveChargingActivity.class.getName(), screen(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void notificationSettingShowsAndRemovesTheNotification() {
        new AppSettings().setNotification(app, true);
        // Changing the setting alone shows nothing; the service acts on this broadcast, so it
        // follows each change.
        app.sendBroadcast(new Intent("ON_GOING_NOTIFICATION"));
        ShadowLooper.idleMainLooper();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Your apps are protected!", shadowOf(shown).getContentText().toString());

        // The pending intent's saved intent is what a tap on the notification would start.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        NotificationLauncher launcher = Robolectric.buildActivity(NotificationLauncher.class, tap).create().get();
        assertEquals(PinLock.class.getName(), screen(shadowOf(app).getNextStartedActivity()));
        // The launcher only forwards: it starts the lock screen and finishes at once.
        assertTrue(launcher.isFinishing());
        // with the pattern as the stored type it opens the pattern screen
        new AppSettings().setDefaultPin(app, false);
        // The same tap intent now leads to the pattern screen, so the choice is made when the
        // launcher is created, not when the notification was built.
        Robolectric.buildActivity(NotificationLauncher.class, tap).create();
        assertEquals(PasswordActivity.class.getName(), screen(shadowOf(app).getNextStartedActivity()));

        new AppSettings().setNotification(app, false);
        app.sendBroadcast(new Intent("ON_GOING_NOTIFICATION"));
        ShadowLooper.idleMainLooper();
        // Turning the setting off and broadcasting again takes the service out of the foreground.
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void destroyStopsPollingAndReceivers() {
        service.onStartCommand(null, 0, 1);
        // Starting the service creates checkTimer; it is kept in a local so it can still be
        // checked after onDestroy.
        Timer polling = service.checkTimer;
        service.onDestroy();
        // onDestroy unregisters every receiver the service registered.
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
        // a cancelled timer takes no more tasks
        assertThrows(IllegalStateException.class, () -> polling.schedule(service.new MonitorTask(), 0));
    }
}
