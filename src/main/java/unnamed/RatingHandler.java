/*
 * Holds no state, so each call stands alone; only the high-rating path reaches outside, through a
 * fresh AppSettings.
 */
package unnamed;

import android.content.Context;

/**
 * Takes the rating submitted in PromptHelper's rate dialog.
 */
public class RatingHandler {

	/**
	 * 1 to 3 stars: the dialog has already closed and nothing else happens.
	 */
	public void onLowRating(Context context) {
	}

	/**
	 * 4 and 5 stars open the app's store listing.
	 */
	public void onHighRating(Context context) {
		new AppSettings().openAppStore(context);
	}
}
