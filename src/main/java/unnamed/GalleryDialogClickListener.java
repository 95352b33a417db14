/*
 * Records the tapped dialog entry's index as the gallery's selected folder, then asks the gallery
 * to show that folder.
 */
package unnamed;

import android.content.DialogInterface;

import com.renronor.smartcalculator.Gallery;

public class GalleryDialogClickListener implements DialogInterface.OnClickListener {

	final Gallery gallery;
	
	public GalleryDialogClickListener(Gallery gallery) {
		this.gallery = gallery;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		gallery.selectedFolderIndex = which;	
		gallery.showSelectedFolder();
	}
}
