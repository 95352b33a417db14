/*
 * Creates the named folder inside the picker's current directory and moves the picker into it, or
 * shows a short toast if creation fails.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class NewFolderConfirmListener implements DialogInterface.OnClickListener {
	final NewFolderClickListener newFolderClick;
	private final EditText input;

	NewFolderConfirmListener(NewFolderClickListener newFolderClick, EditText input) {
		super();
		this.newFolderClick = newFolderClick;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String newFolderName = input.getText().toString();
                // The name is used as typed. createFolder returns false for an existing folder, so
                // an existing name gives the failure toast instead of navigating into that folder.
                if(newFolderClick.folderPicker.createFolder(newFolderClick.folderPicker.currentPath + "/" + newFolderName)) {
                	// The path is extended only after mkdir succeeded, so currentPath stays on a
                	// real directory.
                	newFolderClick.folderPicker.currentPath += "/" + newFolderName;
                	this.newFolderClick.folderPicker.refreshList();
                    
                } else {
                    Toast.makeText(newFolderClick.folderPicker.context, "Failed to create '" + newFolderName + "' folder", Toast.LENGTH_SHORT).show();
                }
	}

}
