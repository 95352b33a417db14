/*
 * Checks the live charging screen against sticky battery broadcasts: it shows the level from the
 * one current when it is created, updates when a new one arrives, and finishes when its pager
 * moves to page 0.
 */
package unnamed;

import android.content.Intent;
import android.os.BatteryManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.pixelmedia.calculatorvault.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The live charging screen shows the battery level; swiping to page 0 closes it. */
@RunWith(RobolectricTestRunner.class)
public class LiveChargingTest {

    @Test
    public void showsBatteryLevelAndSwipeToFirstPageCloses() {
        // Sent before the activity is built so the sticky intent is already current; with a scale
        // of 100 the level 57 shows as "57%".
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
        LiveChargingActivity activity = Robolectric.buildActivity(LiveChargingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("57%", ((TextView) activity.findViewById(R.id.battery_level)).getText().toString());

        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 58).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // The update is handled on the main looper, so the text changes only after idling.
        ShadowLooper.idleMainLooper();
        assertEquals("58%", ((TextView) activity.findViewById(R.id.battery_level)).getText().toString());

        // Selecting page 0 below finishes the activity straight away, with no looper idle in
        // between.
        assertFalse(activity.isFinishing());
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(0);
        assertTrue(activity.isFinishing());
    }
}
