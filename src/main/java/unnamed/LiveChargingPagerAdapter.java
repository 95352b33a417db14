package unnamed;

public class LiveChargingPagerAdapter extends FragmentPagerAdapterBase {

    public LiveChargingPagerAdapter (FragmentManagerCompat fm) {
        super(fm);
    }

    /**
     * Index 0 is a blank page and any other index is the live charging page. A new instance is
     * returned on each call.
     */
    @Override
    public BaseFragment getItem (int i) {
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
        // The count is fixed at 2, so only indexes 0 and 1 are requested.
        return 2;
    }

}
