/*
 * Handles taps on gallery items according to the gallery's viewMode. In mode 1 the tap selects the
 * item. In mode 2 it opens the file in another app through an ACTION_VIEW intent. Any other mode
 * ignores the tap.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renronor.smartcalculator.Gallery;

import java.io.File;

public class GalleryItemClickListener implements AdapterView.OnItemClickListener {

	final Gallery gallery;
	
	public GalleryItemClickListener(Gallery gallery) {
		this.gallery = gallery;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if(gallery.viewMode==1)
		{						
			gallery.selectItem(position);						
		}
		else if(gallery.viewMode==2)
		{							
			try{
				// The directory is built from the vault folder and subfolder entries at
				// selectedFolderIndex, so both arrays must have an entry at that index.
				File folder = new File(Environment.getExternalStorageDirectory(),"/ProgramData/Android/Language/.de/idsVault/"+gallery.vaultFolders[gallery.selectedFolderIndex]+"/"+gallery.vaultSubfolders[gallery.selectedFolderIndex]+"/");											
				String path =  new File(folder, gallery.fileNames[position]).toString();
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				File file = new File(path);
				// The stored file carries an extra ".hidden" suffix, but the MIME type comes from
				// the extension of the name without it: "a.jpg" gives "jpg" and so image/jpeg. A
				// name with no dot uses the whole name as the extension.
				intent.setDataAndType(Uri.fromFile(new File(folder,gallery.fileNames[position]+".hidden")), MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(file.getName().lastIndexOf(".")+1)));						
				this.gallery.startActivity(intent);
			}
			catch(Exception e)
			{																																	
				// Any exception, including index errors, shows this same toast.
				Toast.makeText(gallery, "No application found to open this file type", Toast.LENGTH_LONG).show();
			}						
		}	
	}
}
