package unnamed;

import android.graphics.Bitmap;

/**
 * Stand-in for the full-page ad's data (the ad service is not rebuilt here). No ad is ever
 * loaded, so both fields stay null unless set.
 */
public class AdContent {
	public static Bitmap adBitmap;
	public static String adUrl;
}
