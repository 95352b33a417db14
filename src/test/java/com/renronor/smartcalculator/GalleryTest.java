/*
 * Tests the hidden-files Gallery. Files are planted under the vault folder with a .hidden suffix,
 * the gallery is opened with the intent SmartHide starts, and then choosing a folder, listing,
 * opening, selecting and unhiding are checked. AsyncTasks run on a paused executor installed
 * before each test, so background work only happens when a test calls runAll; until then the
 * progress dialog can be seen while its task waits. The executor is shut down after each test so
 * no queued task carries over.
 */
package com.renronor.smartcalculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.IconItem;
import unnamed.UnhideFilesTask;

import static com.renronor.smartcalculator.SmartHideTest.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hidden-files gallery, opened from SmartHide's "Show Hidden Files". */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void tearDown() {
        background.shutdownNow();
    }

    /**
     * Parent folders are created first; the file's content is its own name, and an existing file
     * is overwritten.
     */
    static File write(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(name.getBytes());
        out.close();
        return file;
    }

    static List<String> labels(ListView list) {
        List<String> names = new ArrayList<String>();
        // Each adapter item is read as an IconItem; any other item type fails the cast.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((IconItem) list.getAdapter().getItem(i)).getLabel());
        return names;
    }

    @Test
    public void listsOpensSelectsAndUnhides() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File vault = new File(storage, "ProgramData/Android/Language/.de/idsVault");
        // This folder does not show up among the two entries the folder dialog lists below.
        write(new File(vault, "cdncucwicdjcnk/data"), "pass.txt");
        write(new File(vault, "DCIM/Camera"), "a.jpg.hidden");
        // A .txt file gives a case with no viewer app for the no-handler toast.
        write(new File(vault, "DCIM/Camera"), "b.txt.hidden");
        write(new File(vault, "Music/Rock"), "c.mp3.hidden");

        Activity smartHide = Robolectric.setupActivity(SmartHide.class);
        click(smartHide.getWindow().getDecorView(), "Show Hidden Files");
        Intent open = shadowOf(smartHide).getNextStartedActivity();
        Gallery gallery = Robolectric.buildActivity(Gallery.class, open).setup().get();

        AlertDialog folders = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, folders.getListView().getAdapter().getCount());
        // Entries are paths relative to the vault, such as DCIM/Camera, not full storage paths.
        assertEquals("DCIM/Camera", folders.getListView().getAdapter().getItem(0));
        assertEquals("Music/Rock", folders.getListView().getAdapter().getItem(1));
        folders.getListView().performItemClick(null, 0, 0);
        ListView list = gallery.findViewById(com.pixelmedia.calculatorvault.R.id.gallerylist);
        // Labels drop the .hidden suffix.
        assertEquals(List.of("a.jpg", "b.txt"), labels(list));

        list.performItemClick(null, 0, 0);
        Intent view = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer gets the still-hidden file's URI, but a MIME type guessed from the name
        // without .hidden: a.jpg gives image/jpeg.
        assertEquals(Uri.fromFile(new File(vault, "DCIM/Camera/a.jpg.hidden")), view.getData());
        assertEquals("image/jpeg", view.getType());
        // From here on, started intents must resolve to an installed activity, so b.txt finds none
        // and the gallery shows a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.performItemClick(null, 1, 1);
        assertEquals("No application found to open this file type", ShadowToast.getTextOfLatestToast());

        // In select mode a tap marks the item instead of opening it, which the null next intent
        // confirms.
        click(gallery.getWindow().getDecorView(), "Select");
        list.performItemClick(null, 0, 0);
        assertEquals(null, shadowOf(gallery).getNextStartedActivity());
        click(gallery.getWindow().getDecorView(), "Unhide");
        // Unhide shows a progress dialog and queues the move on the paused executor.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The background part runs first, then the looper runs the task's main-thread completion,
        // which closes the dialog.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());

        // The unhidden file goes back to the same relative path under storage without its suffix
        // and leaves the vault; the list refreshes to the file not selected.
        assertTrue(new File(storage, "DCIM/Camera/a.jpg").isFile());
        assertArrayEquals(new String[]{"b.txt.hidden"}, new File(vault, "DCIM/Camera").list());
        assertEquals(List.of("b.txt"), labels(list));
    }

    @Test
    public void cancelledUnhideClosesItsProgressAndFreesTheScreen() {
        Gallery gallery = Robolectric.buildActivity(Gallery.class).setup().get();
        // The task is built directly on a gallery with no files, to test cancelling alone.
        UnhideFilesTask task = new UnhideFilesTask(gallery);
        task.execute();
        Dialog progress = ShadowDialog.getLatestDialog();
        // processing is already set after execute, before any background work has run on the
        // paused executor.
        assertTrue(gallery.processing);
        // Cancelling before the background part ran must still close the dialog and clear
        // processing once the looper runs.
        task.cancel(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        assertFalse(gallery.processing);
    }
}
