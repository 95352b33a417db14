/*
 * Holds one row's image and text views, kept as the row tag by ImageTextAdapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView image;
    TextView text;

    ViewHolder() {
    }
}
