/*
 * Lists the hidden files of one vault folder and moves the selected ones back to their visible
 * place. onCreate scans the vault into the parallel arrays vaultFolders and vaultSubfolders and
 * offers the pairs in a dialog whose picks go to GalleryDialogClickListener. showSelectedFolder
 * then works on selectedFolderIndex. It fills fileNames, the matching selected flags and the list
 * rows. Row taps go to GalleryItemClickListener. While processing is true, unhide starts no task
 * and the back key does nothing.
 */
package com.renronor.smartcalculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.pixelmedia.calculatorvault.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.GalleryDialogClickListener;
import unnamed.GalleryItemClickListener;
import unnamed.IconItem;
import unnamed.ImageTextAdapter;
import unnamed.UnhideFilesTask;

/**
 * The hidden files of the vault. A file hidden from <external storage>/<folder>/<subfolder>/<name>
 * is kept as idsVault/<folder>/<subfolder>/<name>.hidden; unhiding moves it back there.
 */
public class Gallery extends Activity {

    // 1 selects the tapped file, 2 opens it.
    public int viewMode = 2;
    /**
     * Index shared by vaultFolders and vaultSubfolders. selectmode and unhide check that it is
     * below their length, since with no folders the default 0 is out of range.
     */
    public int selectedFolderIndex = 0;
    /**
     * vaultFolders[i] and vaultSubfolders[i] together name one folder pair; findVaultFolders
     * always fills both to the same length.
     */
    public String[] vaultFolders = new String[0];
    public String[] vaultSubfolders = new String[0];
    // The names in the selected folder without their ".hidden" ending.
    public String[] fileNames = new String[0];
    public boolean processing = false;
    /**
     * One flag per entry of fileNames at the same index; rebuilt all false each time a folder is
     * shown.
     */
    boolean[] selected = new boolean[0];
    /**
     * The adapter is built over this same list, so rows are changed in place and
     * notifyDataSetChanged is called afterwards.
     */
    ArrayList items = new ArrayList();
    ImageTextAdapter adapter;

    /**
     * Every vault path is built from this root, both for listing and for unhiding.
     */
    static File getVaultDirectory() {
        return new File(Environment.getExternalStorageDirectory(), "/ProgramData/Android/Language/.de/idsVault/");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ListView list = (ListView) findViewById(R.id.gallerylist);
        // Set up before the scan, so showSelectedFolder always has an adapter to notify.
        adapter = new ImageTextAdapter(this, R.layout.select_dialog_item, items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new GalleryItemClickListener(this));
        findVaultFolders();
        // With no hidden files this only shows a toast and the list stays empty.
        choosefolder(null);
    }

    /**
     * Every <folder>/<subfolder> of the vault that holds hidden files, in name order.
     */
    void findVaultFolders() {
        ArrayList<String> folders = new ArrayList<String>();
        ArrayList<String> subfolders = new ArrayList<String>();
        // list() gives null when the root is missing or is not a directory; then no folders are
        // found.
        String[] tops = getVaultDirectory().list();
        if (tops != null) {
            Arrays.sort(tops);
            for (String top : tops) {
                String[] subs = new File(getVaultDirectory(), top).list();
                // A plain file at the top level lists as null and is skipped.
                if (subs == null) continue;
                Arrays.sort(subs);
                for (String sub : subs) {
                    String[] names = new File(getVaultDirectory(), top + "/" + sub).list();
                    // A plain file one level down lists as null and is skipped.
                    if (names == null) continue;
                    for (String name : names) {
                        if (name.endsWith(".hidden")) {
                            folders.add(top);
                            subfolders.add(sub);
                            // One .hidden file is enough to add the pair, and the break stops the
                            // same pair being added for its next file. For example, DCIM/Camera
                            // holding a.jpg.hidden and b.jpg.hidden yields the single pair
                            // DCIM/Camera.
                            break;
                        }
                    }
                }
            }
        }
        vaultFolders = folders.toArray(new String[0]);
        vaultSubfolders = subfolders.toArray(new String[0]);
    }

    public void choosefolder(View v) {
        if (vaultFolders.length == 0) {
            Toast.makeText(this, "No hidden files", Toast.LENGTH_SHORT).show();
            return;
        }
        // Labels keep the order of the arrays, so the index picked in the dialog is the same index
        // into vaultFolders and vaultSubfolders.
        String[] labels = new String[vaultFolders.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = vaultFolders[i] + "/" + vaultSubfolders[i];
        }
        new AlertDialog.Builder(this).setTitle("Select Folder")
                .setItems(labels, new GalleryDialogClickListener(this)).show();
    }

    public void showSelectedFolder() {
        File dir = new File(getVaultDirectory(), vaultFolders[selectedFolderIndex] + "/" + vaultSubfolders[selectedFolderIndex]);
        ArrayList<String> names = new ArrayList<String>();
        // The folder is listed again rather than taken from the scan, so changes since then show
        // up. Only .hidden names count: "photo.jpg.hidden" is listed as "photo.jpg".
        String[] all = dir.list();
        if (all != null) {
            Arrays.sort(all);
            for (String name : all) {
                if (name.endsWith(".hidden")) {
                    names.add(name.substring(0, name.length() - ".hidden".length()));
                }
            }
        }
        fileNames = names.toArray(new String[0]);
        // A new all-false array drops any earlier selection and matches the new fileNames length.
        selected = new boolean[fileNames.length];
        setTitle(vaultFolders[selectedFolderIndex] + "/" + vaultSubfolders[selectedFolderIndex]);
        items.clear();
        for (int i = 0; i < fileNames.length; i++) {
            // getIcon reads fileNames and selected, so both are set before the rows are built.
            items.add(new IconItem(getIcon(i), fileNames[i]));
        }
        adapter.notifyDataSetChanged();
    }

    Bitmap getIcon(int position) {
        if (viewMode == 1) {
            // In select mode the icon shows only the row's selection state.
            return BitmapFactory.decodeResource(getResources(), selected[position] ? R.drawable.selectactive : R.drawable.selectdeactive);
        }
        // A small picture of an image file; any other file gets the default icon.
        String path = new File(getVaultDirectory(), vaultFolders[selectedFolderIndex] + "/" + vaultSubfolders[selectedFolderIndex] + "/" + fileNames[position] + ".hidden").getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size; the second decodes the pixels, scaled down.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Keeps the longest side near 96 pixels. A 4000x3000 image gives 4000/96 = 41, while an
        // 80x60 one gives 0 and is raised to 1. A file that is no image reports no usable size, so
        // the ratio is 0 and becomes 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 96);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // When decoding gives null, as for a video or document, the default icon is used.
        return bitmap != null ? bitmap : BitmapFactory.decodeResource(getResources(), R.drawable.iv_default);
    }

    public void selectItem(int position) {
        // Toggles rather than sets, so a second tap on the same row clears it; only the tapped row
        // is rebuilt.
        selected[position] = !selected[position];
        items.set(position, new IconItem(getIcon(position), fileNames[position]));
        adapter.notifyDataSetChanged();
    }

    // Switches between opening and selecting; either way the selection starts empty.
    public void selectmode(View v) {
        // Flips between 1 and 2; any other value becomes 1.
        viewMode = viewMode == 1 ? 2 : 1;
        // With no folders, the default index 0 is not below a length of 0, so nothing is shown.
        if (selectedFolderIndex < vaultFolders.length) {
            showSelectedFolder();
        }
    }

    public void unhide(View v) {
        if (!processing && selectedFolderIndex < vaultFolders.length) {
            new UnhideFilesTask(this).execute();
        }
    }

    /**
     * Runs on UnhideFilesTask's worker thread: moves each selected file back to
     * <external storage>/<folder>/<subfolder>/ under its own name.
     */
    public void unhideFiles() {
        File dir = new File(getVaultDirectory(), vaultFolders[selectedFolderIndex] + "/" + vaultSubfolders[selectedFolderIndex]);
        // The target mirrors the vault path under the external storage root and is created if
        // missing.
        File target = new File(Environment.getExternalStorageDirectory(), vaultFolders[selectedFolderIndex] + "/" + vaultSubfolders[selectedFolderIndex]);
        target.mkdirs();
        for (int i = 0; i < fileNames.length; i++) {
            if (selected[i]) {
                // Each selected file is renamed back without its ".hidden" ending; files not
                // selected stay in the vault.
                new File(dir, fileNames[i] + ".hidden").renameTo(new File(target, fileNames[i]));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Not while files are being moved.
        if (!processing) {
            super.onBackPressed();
        }
    }
}
