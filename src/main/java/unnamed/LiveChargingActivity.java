/*
 * Full-screen charging screen shown over the lock screen, holding a two-page ViewPager. It opens
 * on page 1, the charging page, so the blank page 0 sits to its left. Swiping onto page 0 finishes
 * the activity.
 */
package unnamed;

import android.support.v7.app.AppCompatActivity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import com.pixelmedia.calculatorvault.R;

public class LiveChargingActivity extends AppCompatActivity {

    private ViewPager viewPager;

    private LiveChargingPagerAdapter pagerAdapter;
    private Window window;

    class PageStateListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels) {

        }

        // Swiping back to the first page closes the screen.
        @Override
        public void onPageSelected (int position) {
            if ( 0 == position ) {
                LiveChargingActivity.this.finish ();
            }
        }

        @Override
        public void onPageScrollStateChanged (int state) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The full-screen flag is set before setContentView so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView (R.layout.live_charging_activity);

        viewPager = (ViewPager) findViewById (R.id.viewPager);

        pagerAdapter = new LiveChargingPagerAdapter (getSupportFragmentManager ());
        viewPager.setAdapter (pagerAdapter);
        // Starting on index 1 leaves page 0 for the swipe-to-close gesture.
        viewPager.setCurrentItem (1);
        // The listener is attached after setCurrentItem(1), so only later page changes reach
        // onPageSelected.
        viewPager.addOnPageChangeListener (new PageStateListener () );
    }

    @Override
    protected void onResume() {
        super.onResume();

        // FLAG_SHOW_WHEN_LOCKED and FLAG_TURN_SCREEN_ON are added on every resume, so the screen
        // wakes and draws above the keyguard.
        window = getWindow ();
        window.addFlags (WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags (WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

}
