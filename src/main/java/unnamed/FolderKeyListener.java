package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.io.File;

class FolderKeyListener implements DialogInterface.OnKeyListener {

	final FolderPicker folderPicker;
	FolderKeyListener(FolderPicker folderPicker) {
		super();
		this.folderPicker = folderPicker;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
	{
		// Back on key-down goes up one level until currentPath equals rootPath or has no parent.
		// There it returns false, and the non-cancelable dialog stays open.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) 
		{
			if(!folderPicker.currentPath.equals(folderPicker.rootPath) && new File(folderPicker.currentPath).getParent() != null) 
			{
		     	 folderPicker.currentPath = new File(folderPicker.currentPath).getParent();

		         this.folderPicker.refreshList();
		         return true;
		     }
		}
	        		        		        					
		return false;
	}
}
