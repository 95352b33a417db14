/*
 * Reports the picker's current path to the shared callback when OK is pressed; nothing happens if
 * no callback is set.
 */
package unnamed;

import android.content.DialogInterface;

class FolderPickerOkListener implements DialogInterface.OnClickListener {
	final FolderPicker folderPicker;

	FolderPickerOkListener(FolderPicker folderPicker) {
		super();
		this.folderPicker = folderPicker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		if(folderPicker.callback != null) 
		{
		     folderPicker.callback.onFolderPicked(folderPicker.currentPath);
		}
	}
}
