/*
 * Shows a list of ApplicationInfo entries in a list view, one row each with the app's label,
 * package name and icon. The list given to the constructor is handed to the ArrayAdapter
 * superclass and also kept in apps. Counts and items are read from apps. Each row's label and icon
 * are loaded through the context's PackageManager when the row is bound in getView.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pixelmedia.calculatorvault.R;

import java.util.List;

public class AppListAdapter extends ArrayAdapter {
	private List apps = null;
	private Context context;
	private PackageManager packageManager;

	public AppListAdapter(Context context, int textViewResourceId, List items) {
		super(context, textViewResourceId, items);
		this.context = context;
		this.apps = items;
		packageManager = context.getPackageManager();
	}	

	public ApplicationInfo getApp(int position) {
		// Returns null only when no list was given; an out-of-range position throws from List.get.
		return apps != null ? (ApplicationInfo) apps.get(position) : null;
		
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows.
		return ((apps != null) ? apps.size() : 0);
	}

	@Override
	public Object getItem(int position) {	
		return  getApp(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// reuse views
		if (view == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so layout params on the row layout's root element are not
			// applied.
			view = layoutInflater.inflate(R.layout.snippet_list_row, null);

		}

		ApplicationInfo applicationInfo = (ApplicationInfo) apps.get(position);
		// A null entry skips binding, so a reused row keeps whatever it showed before.
		if (applicationInfo != null) {

			TextView packageNameView = (TextView) view.findViewById(R.id.app_paackage);
			ImageView appIcon = (ImageView) view.findViewById(R.id.app_icon);
			TextView appNameView = (TextView) view.findViewById(R.id.app_name);
			appNameView.setText(applicationInfo.loadLabel(packageManager));
			packageNameView.setText(applicationInfo.packageName);
			appIcon.setImageDrawable(applicationInfo.loadIcon(packageManager));
		}
		return view;
	}

}
