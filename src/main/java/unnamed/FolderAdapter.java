/*
 * Adapts the folder picker's list of folder names for its dialog. The base ArrayAdapter builds
 * each row, and then the row's text view is changed so it sizes to its content.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class FolderAdapter extends ArrayAdapter {
	final FolderPicker folderPicker;

	FolderAdapter(FolderPicker folderPicker, Context context, int resource, int textViewResourceId, List list) {
		super(context, resource, textViewResourceId, list);
		this.folderPicker = folderPicker;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	        // The base adapter fills the view identified by textViewResourceId with the item's
	        // toString.
	        View view = super.getView(position, convertView, parent);	                	        
	        if(view instanceof TextView) {	        	
	            TextView tv = (TextView)view;	            
	            // Wrap-content height and no ellipsizing let a long folder name show in full
	            // instead of being cut off with an ellipsis.
	            tv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
	            tv.setEllipsize(null);	            
	        }	        
	        return view;
	    }

}
