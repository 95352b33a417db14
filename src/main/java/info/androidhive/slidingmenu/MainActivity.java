/*
 * Starts the lock and media services, then builds a navigation drawer whose entries map by
 * position to menuTitles. selectItem puts the matching fragment into frame_container for the first
 * three entries and starts SmartHide for the fourth. The drawer toggle is kept in step through
 * onPostCreate, onConfigurationChanged and onOptionsItemSelected, so the action bar icon matches
 * the drawer.
 */
package info.androidhive.slidingmenu;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pixelmedia.calculatorvault.R;
import com.renronor.smartcalculator.SmartHide;

import mediatracker.MediaTracker;
import temp.app.galleryv2.Lockservice;
import unnamed.AdvLockFragment;
import unnamed.LockTabsFragment;
import unnamed.ThemeChooserFragment;

/**
 * The vault's hub, opened after an unlock. A sliding menu leads to App Lock, Advanced Lock,
 * Themes and Smart Hide; the first three are shown here, Smart Hide is its own screen.
 */
public class MainActivity extends AppCompatActivity {

    /** Tags the lock screens copy into their own fields. */
    public static String mainValueOne = "main_one";
    public static String mainValueTwo = "main_two";
    public static String appLockTag = "app_lock";
    public static String cpTag = "change_password";

    DrawerLayout drawerLayout;
    ListView drawerList;
    ActionBarDrawerToggle drawerToggle;
    /**
     * Positions in this array are the positions selectItem switches on, so reordering it must go
     * with the switch cases.
     */
    String[] menuTitles = {"App Lock", "Advanced Lock", "Themes", "Smart Hide"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vault_hub);

        // The lock service watches the apps in front; the tracker notices new media.
        startService(new Intent(this, Lockservice.class));
        // Calling startService on each create does not run a second copy of an already running
        // service; it only sends it another start request.
        startService(new Intent(this, MediaTracker.class));

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.list_slidermenu);
        drawerList.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, menuTitles));
        // Item taps go through the inner listener to selectItem with the tapped position.
        drawerList.setOnItemClickListener(new MenuClickListener());

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.hub_drawer_open, R.string.hub_drawer_close);
        // The toggle listens to the drawer so the action bar icon follows it as it slides open and
        // shut.
        drawerLayout.addDrawerListener(drawerToggle);
        // Shows the home icon whose taps onOptionsItemSelected hands to the toggle.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After a recreation the fragment manager restores the shown fragment itself; replacing it
        // here again would discard that restored fragment.
        if (savedInstanceState == null) {
            selectItem(0);
        }
    }

    class MenuClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }
    }

    private void selectItem(int position) {
        // Stays null for Smart Hide, which is its own screen, and for any position beyond 3.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new LockTabsFragment();
                break;
            case 1:
                fragment = new AdvLockFragment();
                break;
            case 2:
                fragment = new ThemeChooserFragment();
                break;
            case 3:
                startActivity(new Intent(this, SmartHide.class));
                break;
        }

        // Only a fragment changes the checked row and the title, so after Smart Hide is picked
        // they still show the previous entry.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, fragment).commit();
            drawerList.setItemChecked(position, true);
            setTitle(menuTitles[position]);
        }
        // The drawer closes on every pick, Smart Hide included.
        drawerLayout.closeDrawer(drawerList);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the icon with the drawer state, which is restored only after onCreate.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A home-icon tap is used up by the toggle; other items get the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
