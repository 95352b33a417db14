/*
 * Shows a dialog for browsing directories under external storage and reporting the chosen one.
 * showFolderPicker picks a start directory, lists its subfolders into folderList and builds the
 * dialog, whose adapter wraps that same list. The item, key and new-folder listeners then change
 * the static currentPath and call refreshList, which refills folderList in place and notifies the
 * adapter. The OK button hands currentPath to the static callback. context, rootPath, currentPath
 * and callback are static, so every instance shares them, and refreshList works only after
 * showFolderPicker has created folderList, titleView and folderAdapter.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pixelmedia.calculatorvault.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FolderPicker  {
	
	public static Context context;
	public static String rootPath;
	public static String currentPath;
	private List folderList = null;
	private int textStyle = 2;
	private TextView titleView;
	public static FolderPickerCallback callback;
	private boolean newFolderButtonVisible = true;
	private ArrayAdapter folderAdapter = null;
	    
	/**
	 * Resets the shared currentPath and sets rootPath to the external storage root; on IOException
	 * the absolute rather than canonical path is kept.
	 */
	public FolderPicker(Context context, FolderPickerCallback callback) {
		currentPath = "";
		this.context = context;		
	    
	    this.rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	    this.callback = callback;
	    try{
            // Canonical form lets FolderKeyListener's equals check match currentPath, which
            // showFolderPicker also canonicalises.
            rootPath = new File(rootPath).getCanonicalPath();
            }catch(IOException ioe){}

	}
	    	    	    
	/**
	 * Builds but does not show the dialog: a custom title with a path heading and a New folder
	 * button above a single-choice list with nothing preselected (-1).
	 */
	private AlertDialog.Builder buildPickerDialog(String title, List folderList, DialogInterface.OnClickListener listener) {
	        AlertDialog.Builder pickerDialog = new AlertDialog.Builder(context);
	        LinearLayout titleLayout = new LinearLayout(context);
	        titleLayout.setOrientation(LinearLayout.VERTICAL);
	        // Kept in a field so refreshList can update the heading later.
	        titleView = new TextView(context);
	        titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	        titleView.setTextAppearance(context, textStyle);
	        titleView.setTextColor(context.getResources().getColor(R.color.bg));
	        titleView.setGravity(Gravity.CENTER);
	        titleView.setText("Select Folder:\n" + title);
	        Button newFolderButton = new Button(context);
	        newFolderButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	        newFolderButton.setText("New folder");
	        newFolderButton.setOnClickListener(new NewFolderClickListener(this));
	        if(!newFolderButtonVisible)
	            newFolderButton.setVisibility(View.GONE);
	        titleLayout.addView(titleView);
	        titleLayout.addView(newFolderButton);
	        pickerDialog.setCustomTitle(titleLayout);
	        this.folderAdapter = createAdapter(folderList);
	        // ArrayAdapter keeps the given list, so in-place changes to folderList appear after
	        // notifyDataSetChanged.
	        pickerDialog.setSingleChoiceItems(folderAdapter, -1, listener);
	        // Not cancelable, so the Back key goes to FolderKeyListener instead of closing the
	        // dialog.
	        pickerDialog.setCancelable(false);	        
	        	         
	        return pickerDialog;
    }
	
    private ArrayAdapter createAdapter(List list) {
        return new FolderAdapter(this, context, android.R.layout.select_dialog_item, android.R.id.text1, list);
    }
	    
    public void refreshList() {
	        // Clearing and refilling the same list object, rather than replacing it, keeps the
	        // adapter bound to it.
	        this.folderList.clear();
	        this.folderList.addAll(listSubfolders(currentPath));
	        titleView.setText("Select Folder:\n" + currentPath);
	        this.folderAdapter.notifyDataSetChanged();		        
    }
	    
    /**
     * Makes one directory level with mkdir, so missing parents are not created; returns false if
     * the path already exists or creation fails.
     */
    public boolean createFolder(String path) {
	        File newDir = new File(path);
	        if(!newDir.exists()) {
	            return newDir.mkdir();
	        }
	        return false;
    }
	    
	    
    /**
     * Returns the names, not full paths, of immediate subdirectories, sorted. A missing path or a
     * non-directory gives an empty list, and an exception ends the listing early and returns what
     * was gathered, unsorted.
     */
    private List listSubfolders(String directory) {
	        List subfolders = new ArrayList();
	        try{
            File pathDirsList = new File(directory);
            
	            if(pathDirsList.exists() && pathDirsList.isDirectory()) {
	                // list the contents of the directory
	                File[] dirContents = pathDirsList.listFiles();
	                for(File f : dirContents) {                                       
	                    if(f.isDirectory()) {
	                        subfolders.add(f.getName());
	                    }
	                }
	                Collections.sort(subfolders, new FolderNameComparator(this));
	            }
        }catch(Exception e) 	            
        {
            // path probably not found (does not exist) or whatever

        }
        return subfolders;
    }

    public void showFolderPicker(String path) {
    	
        File pathDirsList = new File(path);
        String startPath;
        // A path that is not an existing directory, for example a deleted folder, falls back to
        // rootPath.
        if(pathDirsList.exists() && pathDirsList.isDirectory()) {
            startPath = path;
        } else {
            startPath = rootPath;
        }
	   
        try{
    	    // An IOException here skips building and showing the dialog entirely.
    	    currentPath = new File(startPath).getCanonicalPath();

            // This list becomes the adapter's backing list in buildPickerDialog.
            this.folderList = listSubfolders(currentPath);
        		        
            AlertDialog.Builder pickerDialog = buildPickerDialog(currentPath, this.folderList , new FolderItemClickListener(this));
            // Cancel has no listener, so it only closes the dialog and never calls the callback.
            pickerDialog.setPositiveButton("OK", new FolderPickerOkListener(this))
	                .setNegativeButton("Cancel", null);
            final AlertDialog mPickerDialog = pickerDialog.create();
            // The key listener turns Back into a move up one directory level.
            mPickerDialog.setOnKeyListener(new FolderKeyListener(this));
            mPickerDialog.show();
      	}catch(IOException ioe){}
    }


    
    /**
     * true hides the button in dialogs built afterwards, false shows it.
     */
    public void hideNewFolderButton(boolean b) {
        newFolderButtonVisible = !b;        
    }    	    	

    	    
}
