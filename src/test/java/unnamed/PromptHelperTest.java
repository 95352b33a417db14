/*
 * Covers three prompts that read shared static state: the full-page ad activity takes its image
 * and address from AdContent, the update prompt takes from AppConfig whether to show and what to
 * open, and the rate dialog sends ratings above 3 to the store page. Because these fields are
 * static and outlive a test, tearDown puts them back to null and 0.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.pixelmedia.calculatorvault.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-page prompt, the update prompts and the rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class PromptHelperTest {

    @After
    public void tearDown() {
        // Statics keep their values from test to test, so each test starts with no ad and no
        // update.
        AdContent.adBitmap = null;
        AdContent.adUrl = null;
        AppConfig.normalUpdateFlag = 0;
    }

    @Test
    public void fullPagePromptShowsTheAdOpensItsAddressAndExits() {
        // A 4 by 4 bitmap is enough, since assertSame only checks that the image view holds this
        // very object.
        AdContent.adBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        AdContent.adUrl = "https://example.org/offer";
        AdPromptActivity prompt = Robolectric.setupActivity(AdPromptActivity.class);
        ImageView image = prompt.findViewById(R.id.adsimage);
        assertSame(AdContent.adBitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
        // Tapping the image opens the ad address with ACTION_VIEW and finishes the prompt.
        image.performClick();
        Intent opened = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/offer", opened.getDataString());
        assertTrue(prompt.isFinishing());

        // A second instance built with the same static ad; its exit button finishes it and opens
        // nothing.
        AdPromptActivity second = Robolectric.setupActivity(AdPromptActivity.class);
        second.findViewById(R.id.exit).performClick();
        assertTrue(second.isFinishing());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void updatePromptFollowsAppConfig() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        new PromptHelper().showNormalUpdatePrompt(activity);
        // With normalUpdateFlag at 0 no dialog is shown at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AppConfig.normalUpdateFlag = 1;
        new PromptHelper().showNormalUpdatePrompt(activity);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(AppConfig.normalUpdateMessage, shadowOf(update).getMessage().toString());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's work is posted, so the main looper is drained before the start is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppConfig.normalUpdateUrl, shadowOf(activity).getNextStartedActivity().getDataString());
        // The update prompt opens its address but leaves the calling activity running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void highRatingsOpenTheStoreLowOnesOnlyClose() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // 3 and 4 sit either side of the rule checked below: at most 3 stars opens nothing, more
        // opens the store.
        for (int stars : new int[]{3, 4}) {
            new PromptHelper().showRateDialog(activity, new ColorDrawable(0));
            Dialog rate = ShadowDialog.getLatestDialog();
            ((RatingBar) rate.findViewById(R.id.ratingBar1)).setRating(stars);
            rate.findViewById(R.id.submitlinear).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Both ratings close the dialog, whatever follows.
            assertFalse(rate.isShowing());
            Intent store = shadowOf(activity).getNextStartedActivity();
            if (stars <= 3) {
                assertNull(store);
            } else {
                // The store address ends with AppSettings.appPackage.
                assertEquals("https://play.google.com/store/apps/details?id=" + AppSettings.appPackage, store.getDataString());
            }
        }
    }
}
