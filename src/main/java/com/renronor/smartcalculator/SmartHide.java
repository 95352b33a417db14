/*
 * Hosts the vault's tools screen, whose buttons open other activities. They cover changing the
 * password, browsing folders, HideAppsActivity with showenabled true or false, app info and the
 * hidden-file gallery, plus a media rescan. Root is judged only by whether an su file exists in
 * one of a fixed list of folders. The screen finishes whenever it stops unless keepOpen is set, so
 * it does not remain in the back stack.
 */
package com.renronor.smartcalculator;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.pixelmedia.calculatorvault.R;

import java.io.File;

import unnamed.FolderPicker;
import unnamed.HideAppsActivity;
import unnamed.SmartHideComponent;

public class SmartHide extends Activity{

	String lastPath= null;
	String currentDir= null;
	String selectedFile= null;
	String pendingName= null;
	int mode= 0;
	/**
	 * Read by onStop; while false, the activity finishes as soon as it is stopped.
	 */
	boolean keepOpen = false;

    private String browseRoot = "";
    private boolean showHidden = false;

    /**
     * Returns true at the first folder holding a file of that name; only existence is checked, not
     * whether it runs.
     */
    public static boolean isBinaryPresent(String binaryName) {
        String[] places= {
            "/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/",
            "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"
        };
        for (String where : places) {
            if ( new File( where + binaryName ).exists() ) {
                return true;
            }
        }
        return false;
	}
    private static boolean isDeviceRooted() {
        return isBinaryPresent("su");
    }
    public void changepass(View v){
        Intent intent = new Intent(getBaseContext() , Changepass.class);
        startActivity(intent);
    }
    public void filebrowse(View v){
        FolderPicker picker = new FolderPicker(this, new SmartHideComponent(this) {
            @Override
            public void onFolderPicked(String path) {

            }

        });
        picker.hideNewFolderButton(showHidden);
        picker.showFolderPicker(browseRoot);
        // Flips after every browse, so successive pickers alternate whether the new-folder button
        // is hidden, starting with false.
        showHidden = !showHidden;
    }


    public void freezeapps(View v){
        // Freezing and unfreezing are offered only when su is found; otherwise a toast is shown.
        if(isDeviceRooted()){
            Intent intent = new Intent(getBaseContext() , HideAppsActivity.class);
            intent.putExtra("showenabled",true);
            startActivity(intent);
        }
        else {

            Toast.makeText(getBaseContext(), "Device not Rooted", Toast.LENGTH_SHORT).show();
        }

    }
    public void info(View v){
        Intent intent = new Intent(getBaseContext() , AppInfo.class);
        startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_hide);
    }

 
    @Override
    public void onStop(){
    	super.onStop();
    	if (!keepOpen){
			finish();
		}
    }
	public void refreshgallery(View v) {
        try{
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // Before API 19, one broadcast for the whole storage root triggers the rescan.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            } else {
                // From API 19 apps may not send that broadcast: the storage folder's entries are
                // handed to the media scanner instead.
                File[] files = Environment.getExternalStorageDirectory().listFiles();
                // listFiles() returns null when the folder cannot be read; an empty array is then
                // scanned. Only the direct entries of the folder are listed.
                String[] paths = new String[files == null ? 0 : files.length];
                for (int i = 0; i < paths.length; i++) {
                    paths[i] = files[i].getPath();
                }
                // Null MIME types let the scanner infer types from file names; the null callback
                // means completion is not reported, so the toast only says the scan started.
                MediaScannerConnection.scanFile(getApplicationContext(), paths, null, null);
            }

            Toast.makeText(getApplicationContext(),"Media Scan initiated", Toast.LENGTH_SHORT).show();
        }

        catch(Exception ex){
            // String.valueOf turns a null exception message into the text "null" instead of
            // passing null.
            Toast.makeText(getBaseContext(),String.valueOf(ex.getMessage()), Toast.LENGTH_SHORT).show();
        }
	}

	public void showhiddenfiles(View v) {
		// Finishing before starting Gallery means pressing back there does not return to this
		// screen.
		finish();
		Intent intent = new Intent(getBaseContext() , Gallery.class);
        startActivity(intent);
	}

	public void unfreezeapps(View v) {
		if(isDeviceRooted()){
        Intent intent = new Intent(getBaseContext() , HideAppsActivity.class);
            intent.putExtra("showenabled",false);
        startActivity(intent);
		}
		else { Toast.makeText(getBaseContext(), "Device not Rooted", Toast.LENGTH_SHORT).show(); }
	}

}
