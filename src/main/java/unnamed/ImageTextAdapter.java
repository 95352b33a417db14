/*
 * List adapter that draws IconItem rows, each a label and a bitmap, with the layout id it was
 * given. A new row is inflated once and its TextView and ImageView are cached in a ViewHolder tag.
 * A recycled row reuses that tag and skips the lookups.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pixelmedia.calculatorvault.R;

import java.util.ArrayList;

public class ImageTextAdapter extends ArrayAdapter {
    private Context context;
    private ArrayList items = new ArrayList();
    private int layoutResId;

    public ImageTextAdapter(Context context, int layoutResourceId, ArrayList objects) {
        super(context, layoutResourceId, objects);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;
        if (row == null) {
            // context must be an Activity, because the inflater is taken from it.
            LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
            row = inflater.inflate(this.layoutResId, parent, false);
            holder = new ViewHolder();
            holder.text = (TextView) row.findViewById(R.id.text);
            holder.image = (ImageView) row.findViewById(R.id.image);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // Reads the same list passed to the constructor, which also backs the ArrayAdapter count.
        IconItem item = (IconItem) this.items.get(position);
        holder.text.setText(item.getLabel());
        holder.image.setImageBitmap(item.getIcon());
        return row;
    }
}
