/*
 * Descends into a tapped folder by appending the chosen item's name to the picker's currentPath
 * and rebuilding the list for the new directory.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

class FolderItemClickListener implements DialogInterface.OnClickListener {
	final FolderPicker folderPicker;

	FolderItemClickListener(FolderPicker folderPicker) {
		super();
		this.folderPicker = folderPicker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The name is read back from the dialog's own adapter, so which must index the list
		// currently shown.
		folderPicker.currentPath += "/" + ((AlertDialog)dialog).getListView().getAdapter().getItem(which);				
	    this.folderPicker.refreshList();
	}
}
