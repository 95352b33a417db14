/*
 * Hosts a tabbed screen in which a ViewPager, backed by a nested FragmentPagerAdapter on the child
 * fragment manager, shows an AppLockActivity page and a SettingsFragment page. Four tab buttons
 * and the pager's page-change listener restyle the buttons the same way: accent background on all,
 * white, larger text on the chosen one and grey text on the rest. The page fields are shared
 * between the adapter and the listeners, so the settings page's refreshState can run whenever its
 * tab is shown. A hidden float button alternates between opening the store listing and the
 * developer page.
 */
package unnamed;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonFloat;
import com.pixelmedia.calculatorvault.R;

import temp.applock.smart.AppLockActivity;

public class LockTabsFragment extends Fragment {

    ViewPager pager;
    /**
     * Holds whichever SettingsFragment currently backs page 1; the tab-two listener and
     * onPageSelected call refreshState on it.
     */
    public SettingsFragment secondaryFragment;
    AppLockActivity appLockActivity;
    Button tabButton1, tabButton2, tabButton3, tabButton4;
    /**
     * getCount returns this value, so the pager holds only indexes 0 and 1.
     */
    int pageCount = 2;
    private int unselectedColor = 0xFF666666;
    /**
     * Static, so the store and developer-page alternation is shared by every instance of this
     * fragment in the process and survives view recreation.
     */
    public  static int clickCount = 0;
    ButtonFloat floatButton;
    AdvLockFragment advLockFragment;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.applockholder2, container, false);
        pager = (ViewPager) view.findViewById(R.id.pager);
        floatButton = (ButtonFloat) view.findViewById (R.id.buttonFloat);
        // The button is hidden, but its click listener is still attached below.
        floatButton.setVisibility (View.GONE);
        floatButton.setOnClickListener(new RateClickListener());

        // These page objects are created once per view. getItem returns these fields; after a
        // restore the child fragment manager keeps its pages, and instantiateItem puts those back
        // in the fields, so the listeners reach the objects that back the pages.
        appLockActivity = new AppLockActivity();
        advLockFragment = new AdvLockFragment();
        secondaryFragment = new SettingsFragment();

        tabButton1 = (Button) view.findViewById(R.id.bt1);
        tabButton2 = (Button) view.findViewById(R.id.bt2);
        tabButton3 = (Button) view.findViewById(R.id.bt3);
        tabButton4 = (Button) view.findViewById(R.id.bt4);

        tabButton1.setOnClickListener(new TabOneClickListener());
        tabButton2.setOnClickListener(new TabTwoClickListener());
        tabButton3.setOnClickListener(new TabThreeClickListener());
        tabButton4.setOnClickListener(new TabFourClickListener());

        // The child fragment manager nests the pages inside this fragment, so they are saved and
        // restored along with it.
        pager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        // setOnPageChangeListener keeps a single listener and replaces any earlier one set this
        // way.
        pager.setOnPageChangeListener(new TabPageChangeListener());


        return view;
    }

    class TabPagerAdapter extends FragmentPagerAdapter
    {
        public TabPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for the position is already in the
         * manager; position 0 gets the lock page, any other position the settings page.
         */
        @Override
        public Fragment getItem(int position)
        {
            if ( position == 0 )
            {
                return appLockActivity;
            }

            else
            {
                return secondaryFragment;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // super either finds the page already held by the manager or falls back to getItem.
            // The casts below rely on position 0 always being an AppLockActivity and every other
            // position a SettingsFragment, as getItem arranges.
            Fragment page = (Fragment) super.instantiateItem(container, position);
            if ( position == 0 )
            {
                appLockActivity = (AppLockActivity) page;
            }

            else
            {
                secondaryFragment = (SettingsFragment) page;
            }
            return page;
        }

        @Override
        public int getCount()
        {
            return pageCount;
        }
    }

    class TabPageChangeListener implements ViewPager.OnPageChangeListener
    {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {


        }

        /**
         * Keeps the tab styling in step when the user swipes rather than taps. Reaching position 1
         * also calls refreshState, so the settings page reloads each time it becomes current.
         */
        @Override
        public void onPageSelected(int position)
        {
            if ( position == 0 )
            {
                tabButton1.setBackgroundResource(R.color.colorAccent);
                tabButton2.setBackgroundResource(R.color.colorAccent);
                tabButton3.setBackgroundResource(R.color.colorAccent);
                tabButton4.setBackgroundResource(R.color.colorAccent);
                tabButton1.setTextColor(getResources().getColor(R.color.deep_white));
                tabButton2.setTextColor(getResources().getColor(R.color.light_grey));
                tabButton3.setTextColor(getResources().getColor(R.color.light_grey));
                tabButton4.setTextColor(getResources().getColor(R.color.light_grey));
                setTabSelected(tabButton1);
            }

            else if ( position == 1 )
            {
                tabButton2.setBackgroundResource(R.color.colorAccent);
                tabButton1.setBackgroundResource(R.color.colorAccent);
                tabButton3.setBackgroundResource(R.color.colorAccent);
                tabButton4.setBackgroundResource(R.color.colorAccent);
                tabButton2.setTextColor(getResources().getColor(R.color.deep_white));
                tabButton1.setTextColor(getResources().getColor(R.color.light_grey));
                tabButton3.setTextColor(getResources().getColor(R.color.light_grey));
                tabButton4.setTextColor(getResources().getColor(R.color.light_grey));
                secondaryFragment.refreshState();
                setTabSelected(tabButton2);
            }

            else
            {
                tabButton4.setBackgroundResource(R.color.colorAccent);
                tabButton2.setBackgroundResource(R.color.colorAccent);
                tabButton3.setBackgroundResource(R.color.colorAccent);
                tabButton1.setBackgroundResource(R.color.colorAccent);
                tabButton4.setTextColor(getResources().getColor(R.color.deep_white));
                tabButton2.setTextColor(getResources().getColor(R.color.light_grey));
                tabButton3.setTextColor(getResources().getColor(R.color.light_grey));
                tabButton1.setTextColor(getResources().getColor(R.color.light_grey));
                setTabSelected(tabButton4);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
        }
    }

    /**
     * Resets all four buttons to 15 and then enlarges the given one to 17. setTextSize with no
     * unit uses scaled pixels, so the chosen tab shows 17sp and the others 15sp.
     */
    public void setTabSelected(Button button)
    {
        tabButton1.setTextSize(15);
        tabButton2.setTextSize(15);
        tabButton3.setTextSize(15);
        tabButton4.setTextSize(15);


        button.setTextSize(17);
    }

    class TabOneClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Styling is applied before the pager moves. When the page actually changes,
            // onPageSelected applies the same styling again.
            tabButton1.setBackgroundResource(R.color.colorAccent);
            tabButton2.setBackgroundResource(R.color.colorAccent);
            tabButton3.setBackgroundResource(R.color.colorAccent);
            tabButton4.setBackgroundResource(R.color.colorAccent);
            tabButton1.setTextColor(getResources().getColor(R.color.deep_white));
            tabButton2.setTextColor(getResources().getColor(R.color.light_grey));
            tabButton3.setTextColor(getResources().getColor(R.color.light_grey));
            tabButton4.setTextColor(getResources().getColor(R.color.light_grey));
            setTabSelected(tabButton1);
            pager.setCurrentItem(0);
        }
    }

    class TabTwoClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            tabButton2.setBackgroundResource(R.color.colorAccent);
            tabButton1.setBackgroundResource(R.color.colorAccent);
            tabButton3.setBackgroundResource(R.color.colorAccent);
            tabButton4.setBackgroundResource(R.color.colorAccent);
            tabButton2.setTextColor(getResources().getColor(R.color.deep_white));
            tabButton1.setTextColor(getResources().getColor(R.color.light_grey));
            tabButton3.setTextColor(getResources().getColor(R.color.light_grey));
            tabButton4.setTextColor(getResources().getColor(R.color.light_grey));
            // refreshState runs here as well as in onPageSelected, so a tap reloads the settings
            // even when page 1 is already current and no page change fires.
            secondaryFragment.refreshState();
            setTabSelected(tabButton2);
            pager.setCurrentItem(1);
        }
    }

    class TabThreeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Same restyling pattern as the other tab listeners, for the third button, then a
            // request for pager index 2.
            tabButton3.setBackgroundResource(R.color.colorAccent);
            tabButton2.setBackgroundResource(R.color.colorAccent);
            tabButton1.setBackgroundResource(R.color.colorAccent);
            tabButton4.setBackgroundResource(R.color.colorAccent);
            tabButton3.setTextColor(getResources().getColor(R.color.deep_white));
            tabButton2.setTextColor(getResources().getColor(R.color.light_grey));
            tabButton1.setTextColor(getResources().getColor(R.color.light_grey));
            tabButton4.setTextColor(getResources().getColor(R.color.light_grey));
            setTabSelected(tabButton3);
            pager.setCurrentItem(2);
        }
    }

    class TabFourClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Same restyling pattern for the fourth button, then a request for pager index 3.
            tabButton4.setBackgroundResource(R.color.colorAccent);
            tabButton2.setBackgroundResource(R.color.colorAccent);
            tabButton3.setBackgroundResource(R.color.colorAccent);
            tabButton1.setBackgroundResource(R.color.colorAccent);
            tabButton4.setTextColor(getResources().getColor(R.color.deep_white));
            tabButton2.setTextColor(getResources().getColor(R.color.light_grey));
            tabButton3.setTextColor(getResources().getColor(R.color.light_grey));
            tabButton1.setTextColor(getResources().getColor(R.color.light_grey));
            setTabSelected(tabButton4);
            pager.setCurrentItem(3);
        }
    }

    class RateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v)
        {
            // Even counts (0, 2, 4…) show the rating toast and open the app store; odd counts open
            // the developer page. The count is incremented after either branch, so the first tap
            // goes to the store.
            if ( (clickCount % 2) == 0 )
            {
                Toast.makeText (getActivity(), " " +getResources().getString(R.string.pindi_ratewith5star), Toast.LENGTH_LONG).show();
                new AppSettings().openAppStore (getActivity());
            }

            else
            {
                new AppSettings ().openDeveloperPage (getActivity());
            }

            clickCount++;
        }
    }

}
