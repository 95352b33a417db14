/*
 * Opens a second dialog asking for a new folder name when the picker's New folder button is
 * pressed. Its OK button passes the typed text to NewFolderConfirmListener, and Cancel just closes
 * it.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class NewFolderClickListener implements View.OnClickListener {
	final FolderPicker folderPicker;

	NewFolderClickListener(FolderPicker folderPicker) {
		super();
		this.folderPicker = folderPicker;
	}

	@Override
	public void onClick(View v) {
		                
	        // Uses the static FolderPicker.context, which is the context of the most recently
	        // constructed picker.
	        final EditText input = new EditText(FolderPicker.context);
	        new AlertDialog.Builder(FolderPicker.context)
	            .setTitle("New folder name")            
	            .setView(input)
	            .setPositiveButton("OK", new NewFolderConfirmListener(this, input))                  
	            .setNegativeButton("Cancel", null).show();            	        	            		            	        
	}
	    
}
