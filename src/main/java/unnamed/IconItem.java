/*
 * Fixed pair of a bitmap and its label, read by ImageTextAdapter to fill one row.
 */
package unnamed;

import android.graphics.Bitmap;

public class IconItem {
    private Bitmap icon;
    private String label;

    public IconItem(Bitmap icon, String label) {
        this.icon = icon;
        this.label = label;
    }

    public Bitmap getIcon() {
        return this.icon;
    }

    public String getLabel() {
        return this.label;
    }
}
