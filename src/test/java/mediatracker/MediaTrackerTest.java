/*
 * Runs the media tracker service against an in-memory MediaStore provider. It checks that a new
 * photo, song or video yields one notification, and that tapping it opens the matching landing
 * screen with details, share, view and delete. It also checks the package-install and boot
 * broadcasts through the manifest's receivers. Each test flips switches in VaultSettings, writes
 * real files in a temporary folder and inserts their rows through the content resolver; the
 * provider's change notice reaches the tracker's observers, and the test reads the posted
 * notification. setUp starts the tracker before any insert, so its observers are already
 * registered.
 */
package mediatracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.TextView;

import com.pixelmedia.calculatorvault.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import unnamed.VaultSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The media tracker, its landing screens and the new-app receiver, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class MediaTrackerTest {

    /** The MediaStore provider ("media" authority): rows in SQLite, changes notified as the system does. */
    public static class FakeMediaStore extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, which disappears when closeStore closes it.
            db = SQLiteDatabase.create(null);
            for (String table : new String[]{"images", "audio", "video"}) {
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT,"
                        + " mime_type TEXT, date_added INTEGER)");
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The table comes from the URI the same way insert picks it; no grouping is applied.
            return db.query(uri.getPathSegments().get(1), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert(uri.getPathSegments().get(1), null, values);
            // Without this notice the tracker's content observers would never hear of the insert,
            // and no notification would be posted.
            getContext().getContentResolver().notifyChange(uri, null);
            // Returns the collection URI with the new row id appended, as a real insert does.
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates are not stored; both report zero rows changed.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * JUnit creates a fresh folder for each test and removes it afterwards, so files never leak
     * between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private VaultSettings settings;
    private NotificationManager notifications;
    /**
     * DATE_ADDED is kept in seconds since the epoch; each insert takes the current value and
     * increments it, so every row is one second newer than the last.
     */
    private long added = System.currentTimeMillis() / 1000;
    private FakeMediaStore store;
    private ServiceController<MediaTracker> tracker;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        settings = new VaultSettings(app);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Registering under the "media" authority makes the MediaStore content URIs resolve to
        // this provider.
        store = Robolectric.buildContentProvider(FakeMediaStore.class).create("media").get();
        // The tracker is created and given one start command, start id 1, before any test inserts
        // a row.
        tracker = Robolectric.buildService(MediaTracker.class).create().startCommand(0, 1);
    }

    @After
    public void closeStore() {
        // Closing the database after each test drops all rows, so the next test starts with empty
        // tables.
        store.db.close();
    }

    private File newFile(String path, int bytes) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A .png path first gets a real 40x30 image so it can be decoded; for every path, the
            // given number of zero bytes is then appended. A 5 * 1024 song file is therefore
            // exactly 5120 bytes.
            if (path.endsWith(".png")) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** A file the media scanner adds to the store, as it does when a photo, song or video is saved. */
    private void addToStore(Uri collection, File file, String mime) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        row.put(MediaStore.MediaColumns.DATE_ADDED, added++);
        app.getContentResolver().insert(collection, row);
        // The observer callback runs on the main looper; idling delivers it before the test looks
        // for a notification.
        ShadowLooper.idleMainLooper();
    }

    /** Taps the notification: its PendingIntent starts the screen, which is then built from that intent. */
    private <T extends Activity> T tap(Notification notification, Class<T> screen) throws Exception {
        // Sending the notification's PendingIntent records an activity start on the application
        // shadow; that intent is then checked and used to build the screen.
        notification.contentIntent.send();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Details dialog: name, date, size (kb), path. */
    private void assertDetails(Activity screen, File file) {
        screen.findViewById(R.id.details).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals(file.getName(), text(details, R.id.tv_title));
        // The date is the file's modification time as day-month-year; the size is whole kilobytes
        // by integer division, so 5120 bytes show as "5 kb" and 3000 bytes would show as "2 kb".
        assertEquals(DateFormat.format("dd-MM-yyyy", file.lastModified()).toString(), text(details, R.id.tv_time));
        assertEquals(file.length() / 1024 + " kb", text(details, R.id.tv_fileSize));
        assertEquals(file.getPath(), text(details, R.id.tv_path));
    }

    private void assertShares(Activity screen, File file, String type) {
        screen.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // Sharing goes through a chooser, with the ACTION_SEND intent inside it as EXTRA_INTENT
        // and the file URI as its stream.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(type, share.getType());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private void assertViews(Activity screen, int id, File file, String type) {
        screen.findViewById(id).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(file), view.getData());
        assertEquals(type, view.getType());
    }

    /** "No" keeps the file; "Yes" deletes it and closes the screen. */
    private void assertDeletes(Activity screen, File file) {
        screen.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets the dialog's click handling run before the file is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(file.exists());
        screen.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(file.exists());
        assertTrue(screen.isFinishing());
    }

    private Notification only() {
        // Fails unless exactly one notification is posted, then returns it.
        assertEquals(1, shadowOf(notifications).size());
        return shadowOf(notifications).getNotification(0);
    }

    @Test
    public void newPhotoIsNotifiedAndItsLandingShowsSharesEditsAndDeletesIt() throws Exception {
        // The photo switch must be on first; with it off the tracker posts nothing, as the
        // switched-off test shows.
        settings.setPhotoEnabled(true);
        File photo = newFile("DCIM/Camera/IMG_1.png", 3000);
        addToStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo, "image/png");

        Notification notification = only();
        assertEquals("IMG_1.png", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Touch to view", notification.extras.getString(Notification.EXTRA_TEXT));

        ImageLanding screen = tap(notification, ImageLanding.class);
        assertFalse(screen.isFinishing());
        // The landing decodes the real PNG written by newFile, so the image view holds a drawable.
        assertNotNull(((ImageView) screen.findViewById(R.id.iv_media)).getDrawable());
        assertDetails(screen, photo);
        assertShares(screen, photo, "image/*");
        assertViews(screen, R.id.iv_media, photo, "image/*");
        assertViews(screen, R.id.edit, photo, "image/*");
        assertDeletes(screen, photo);
    }

    @Test
    public void newAudioIsNotifiedAndItsLandingShowsNameSizePlaysAndDeletesIt() throws Exception {
        settings.setMusicEnabled(true);
        File song = newFile("Music/song.mp3", 5 * 1024);
        addToStore(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song, "audio/mpeg");

        Notification notification = only();
        assertEquals("song.mp3", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tap to play audio", notification.extras.getString(Notification.EXTRA_TEXT));

        AudioLanding screen = tap(notification, AudioLanding.class);
        assertEquals("song.mp3", ((TextView) screen.findViewById(R.id.audio_name)).getText().toString());
        // The landing shows 5120 bytes as "5 Kb", while the details dialog shows "5 kb".
        assertEquals("5 Kb", ((TextView) screen.findViewById(R.id.audio_size)).getText().toString());
        assertDetails(screen, song);
        assertShares(screen, song, "audio/*");
        assertViews(screen, R.id.btn_play, song, "audio/*");
        assertDeletes(screen, song);
    }

    @Test
    public void newVideoIsNotifiedAndItsLandingPlaysSharesAndDeletesIt() throws Exception {
        settings.setVideoEnabled(true);
        File clip = newFile("Movies/clip.mp4", 2048);
        addToStore(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip, "video/mp4");

        Notification notification = only();
        assertEquals("clip.mp4", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tap to play video", notification.extras.getString(Notification.EXTRA_TEXT));

        VideoLanding screen = tap(notification, VideoLanding.class);
        assertFalse(screen.isFinishing());
        // no frame can be taken from this file: the default picture stands in
        assertEquals(R.drawable.iv_default,
                shadowOf(((ImageView) screen.findViewById(R.id.iv_media)).getDrawable()).getCreatedFromResId());
        assertDetails(screen, clip);
        assertShares(screen, clip, "video/*");
        assertViews(screen, R.id.iv_media, clip, "video/*");
        assertDeletes(screen, clip);
    }

    @Test
    public void aSecondStartLeavesOneObserverPerStoreAndStopReleasesIt() {
        // A second start command, start id 2, must leave exactly one images observer, and
        // destroying the service must unregister it.
        tracker.startCommand(0, 2);
        assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());
        tracker.destroy();
        assertEquals(0, shadowOf(app.getContentResolver()).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());
    }

    @Test
    public void switchedOffOldOrWhatsAppMediaBringsNoNotification() throws Exception {
        Uri[] stores = {MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI};
        String[] names = {"a.png", "a.mp3", "a.mp4"};
        for (int i = 0; i < 3; i++) {
            // With every switch off, each collection gets a fresh file and none of them is
            // notified.
            addToStore(stores[i], newFile("off/" + names[i], 10), "x/y");
        }
        assertEquals(0, shadowOf(notifications).size());

        settings.setPhotoEnabled(true);
        settings.setMusicEnabled(true);
        settings.setVideoEnabled(true);
        for (int i = 0; i < 3; i++) {
            File old = newFile("old/" + names[i], 10);
            // A file modified a minute ago is treated as old, and a file under WhatsApp/Media is
            // skipped, so neither is notified even with the switches on.
            old.setLastModified(System.currentTimeMillis() - 60_000);
            addToStore(stores[i], old, "x/y");
            addToStore(stores[i], newFile("WhatsApp/Media/" + names[i], 10), "x/y");
        }
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void missingFileSaysFileDoesNotExist() throws Exception {
        // The recorded path names a file that was never written.
        settings.addFile(new File(folder.getRoot(), "gone.jpg").getPath());
        Class<?>[] screens = {ImageLanding.class, AudioLanding.class, VideoLanding.class};
        for (Class<?> screen : screens) {
            // Resetting toasts for each screen keeps an earlier screen's toast from satisfying the
            // next assertion.
            ShadowToast.reset();
            // Each screen is opened with the "_media_image" media type, and each must still report
            // the missing file.
            Intent intent = new Intent(app, screen).putExtra("media_type", "_media_image");
            Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup();
            assertEquals(screen.getSimpleName(), "File Does Not Exist", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Registers the package with a label and an icon, plus a launcher activity so a launch intent
     * can resolve for it. It then delivers PACKAGE_ADDED for that package to the manifest's
     * receiver.
     */
    private PackageInfo install(String packageName, String label) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.RED));
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        return info;
    }

    /** Delivers a system broadcast to the receiver the manifest declares for it. */
    private void broadcast(Intent intent) throws Exception {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // The manifest must declare exactly one receiver for the action. It is built through its
        // no-argument constructor and onReceive is called directly, so nothing is dispatched
        // through the system.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name)
                .getDeclaredConstructor().newInstance()).onReceive(app, intent);
    }

    @Test
    public void installedAppIsNotifiedAndItsLandingLaunchesIt() throws Exception {
        install("com.example.off", "Off");
        // With the apk switch off, an install posts nothing.
        assertEquals(0, shadowOf(notifications).size());

        settings.setApkEnabled(true);
        install("com.example.notes", "Notes");
        install("com.example.maps", "Maps");
        // After two installs there is still one notification, titled with the later app, so a
        // newer install's notification takes the place of the earlier one.
        Notification notification = only();
        assertEquals("Maps Installed Successfully", notification.extras.getString(Notification.EXTRA_TITLE));

        ApkLanding screen = tap(notification, ApkLanding.class);
        assertEquals("Maps", ((TextView) screen.findViewById(R.id.app_name)).getText().toString());
        assertNotNull(((ImageView) screen.findViewById(R.id.iv_app)).getDrawable());
        screen.findViewById(R.id.btn_launch).performClick();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.maps", launch.getComponent().getPackageName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void installBelowApi16IsNotified() throws Exception {
        settings.setApkEnabled(true);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 15 by reflection; the finally block restores it, because otherwise
        // later tests in the same run would see 15.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 15);
        try {
            install("com.example.notes", "Notes");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("Notes Installed Successfully", only().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void bootCompletedStartsTheTracker() throws Exception {
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MediaTracker.class.getName(), started.getComponent().getClassName());
        // A boot broadcast starts the tracker and nothing else.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
