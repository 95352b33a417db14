/*
 * Supplies the charging pager's two pages: position 0 is a blank BasicFragment and position 1 is a
 * LiveChargingFragment.
 */
package unnamed;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.Fragment;

public class LiveChargingPagerAdapter extends FragmentPagerAdapter {

    public LiveChargingPagerAdapter (FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem (int i) {
        // Because getCount is 2, the default branch is only reached for position 1.
        switch ( i ) {
            case 0: {
                return new BasicFragment ();
            }
            default: {
                return new LiveChargingFragment ();
            }
        }
    }

    @Override
    public int getCount () {
        return 2;
    }

}
