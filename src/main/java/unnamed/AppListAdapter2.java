/*
 * Backs a list of apps where each row shows a label, a cached or placeholder icon and a lock
 * switch. Lock state lives in two parallel arrays indexed by absolute position: checkedStates for
 * the switch, and lockedList, whose entry is a package name when locked and "unlock" otherwise.
 * Rows reach them with offset + position, so a filtered page maps back to the full list.
 * setLockedList must precede setApps, and setApps must run before the list draws. A lock click may
 * first show an interstitial ad and apply the lock when it closes.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pixelmedia.calculatorvault.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import temp.applock.smart.AppLockActivity;

public class AppListAdapter2 extends BaseAdapter {
    private List<AppInfo> apps;
    private LayoutInflater inflater;
    private Drawable placeholderIcon;
    private Map<String, Drawable> iconCache;
    /**
     * One flag per lockedList entry at the same index, rebuilt by setApps.
     */
    private boolean[] checkedStates;

    private ArrayList<String> lockedList;
    /**
     * Index in the full list of the first app of the current filtered list. Example: offset 12
     * makes row 3 read checkedStates[15] and apps.get(15 - 12).
     */
    public int offset = 0;
    LockPreferences prefs;
    /**
     * Raised on lock clicks and lowered on unlock clicks; setApps resets it to 0.
     */
    int lockedCount = 0;
    public static int lockLimit = 9;
    Context context;

    private InterstitialAd interstitialAd;

    public AppListAdapter2(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        placeholderIcon = context.getResources().getDrawable(R.drawable.iconload);
        prefs = new LockPreferences(this.context);


    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return this.apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int viewTypeRow = 1;

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same type, so any recycled row can be rebound to any position.
        return this.viewTypeRow;
    }

    /**
     * Returns the view of each applications
     */

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Each new row starts a fresh ad load that replaces interstitialAd, so the listener checks
        // whichever ad was loaded last.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.v2_app_row, null);
            loadInterstitialAd();
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.apptitle);
            holder.iconView = (ImageView) convertView.findViewById(R.id.appicon);
            holder.lockSwitch = (Switch) convertView.findViewById(R.id.checkBox1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppInfo info = apps.get(position);

        System.out.println("here is the printing of app " + info.getLabel());

        holder.setTitle(info.getLabel());
        if ((iconCache != null) && (iconCache.get(info.getPackageName()) != null)) {
            holder.setIcon(iconCache.get(info.getPackageName()));
        } else {
            holder.setIcon(placeholderIcon);
        }
        // A new listener on every bind; the switch id set below tells it which absolute position
        // was clicked.
        holder.lockSwitch.setOnClickListener(new LockToggleListener());

        // offset + position must stay below lockedList's size, since checkedStates was sized from
        // it.
        if (checkedStates[(offset + position)]) {
            holder.lockSwitch.setChecked(true);
        } else {
            holder.lockSwitch.setChecked(false);
        }
        // The switch's view id doubles as its absolute position and is read back with view.getId()
        // in LockToggleListener.
        holder.lockSwitch.setId((offset + position));
        return convertView;
    }

    /**
     * Holds the views of a row for handling the lock unlock
     */
    public class ViewHolder {
        private TextView titleView;
        private ImageView iconView;
        private Switch lockSwitch;

        public void setTitle(String title) {
            this.titleView.setText(title);
        }

        public void setIcon(Drawable icon) {
            if (icon != null) {
                this.iconView.setImageDrawable(icon);
            }
        }
    }


    /**
     * Every entry other than "unlock" becomes true. Example: lockedList ["unlock", "com.x",
     * "unlock"] with offset 0 gives [false, true, false]. A null lockedList gives an empty array
     * and the loop is skipped.
     */
    public void setApps(List<AppInfo> apps) {
        this.apps = apps;
        this.lockedCount = 0;
        if (lockedList != null) {
            this.checkedStates = new boolean[lockedList.size()];
        } else {
            this.checkedStates = new boolean[0];
        }
        for (int i = offset; i < checkedStates.length; i++) {
            if (lockedList.get(i).equalsIgnoreCase("unlock")) {
                continue;
            } else {
                checkedStates[i] = true;
            }
        }
    }

    public void setLockedList(ArrayList<String> lockedList) {
        this.lockedList = lockedList;
    }

    public void setIconCache(Map<String, Drawable> iconCache) {
        this.iconCache = iconCache;
    }

    /**
     * Returns the unbroken run of apps whose labels start with the filter, ignoring case, starting
     * at the first match. It stops at the first label that fails, so it relies on applist being
     * sorted by label. Example: labels Alpha, Beta, Bolt, Cam with filter "b" set offset to 1 and
     * return Beta and Bolt. With no match, offset stays 0, Alpha fails, and the result is empty.
     * An empty filter matches every label and returns the whole list.
     */
    public List<AppInfo> filterApps(List<AppInfo> applist, CharSequence filter) {
        int offset = this.indexOfPrefix(applist, filter.toString());
        List<AppInfo> apps = new ArrayList<>();
        int i = offset;
        while ((i < applist.size())) {
            String label = applist.get(i).getLabel();
            // Longer labels are cut to the filter's length; a shorter label is compared whole,
            // fails to equal the filter, and ends the run.
            if (applist.get(i).getLabel().length() > filter.length()) {
                label = (applist.get(i).getLabel().substring(0, filter.length()));
            }

            if (label.equalsIgnoreCase(filter.toString())) {
                apps.add(applist.get(i));
                i++;
            } else {
                break;
            }
        }
        return apps;
    }

    /**
     * Writes the field offset, not a local, so calling filterApps also moves the rows' mapping
     * into the full-list arrays.
     */
    private int indexOfPrefix(List<AppInfo> appList, String prefix) {
        this.offset = 0;
        if (appList != null) {
            for (int i = 0; i < appList.size(); i++) {
                if (appList.get(i).getLabel().toUpperCase().startsWith(prefix.toUpperCase())) {
                    offset = i;
                    break;
                }
            }
        }
        return offset;
    }


    public boolean[] getCheckedStates() {
        return this.checkedStates;
    }

    /**
     * Marks the two linked positions from AppLockActivity as locked
     */
    public void markLockedApps() {
        // Positions of 0 or less count as unset. Each package name is taken from apps at the
        // position minus offset, so both linked positions must lie within the current apps list.
        // Only the second raises lockedCount, since the click that led here already counted the
        // first.
        if (AppLockActivity.firstLinkedPosition > 0) {
            this.checkedStates[AppLockActivity.firstLinkedPosition] = true;
            this.lockedList.set(AppLockActivity.firstLinkedPosition, apps.get(AppLockActivity.firstLinkedPosition - offset).getPackageName());
        }
        if (AppLockActivity.secondLinkedPosition > 0) {
            this.lockedCount++;
            this.checkedStates[AppLockActivity.secondLinkedPosition] = true;
            this.lockedList.set(AppLockActivity.secondLinkedPosition, apps.get(AppLockActivity.secondLinkedPosition - offset).getPackageName());
        }
        this.notifyDataSetChanged();
    }

    /**
     * Clears only the switch flags; the lockedList entries for the linked positions keep their
     * package names here.
     */
    public void unmarkLockedApps() {
        if (AppLockActivity.firstLinkedPosition > 0) {
            this.checkedStates[AppLockActivity.firstLinkedPosition] = false;
        }
        if (AppLockActivity.secondLinkedPosition > 0) {
            this.lockedCount--;
            this.checkedStates[AppLockActivity.secondLinkedPosition] = false;
        }
        this.notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        System.out.println("Contatc id callind data change ");
        super.notifyDataSetChanged();
    }
    /**
     * Runs after the switch has already flipped: checked means lock, unchecked means unlock. A
     * click on the first linked position, or on the second when both are set, goes through
     * markLockedApps or unmarkLockedApps so both change together; other positions update only
     * their own entries.
     */
    class LockToggleListener implements OnClickListener {
        @SuppressWarnings("deprecation")
        @Override
        public void onClick(final View view) {

            final Switch toggle = (Switch) view;

            if (toggle.isChecked()) {

                if (interstitialAd.isLoaded()) {

                    lockedCount++;

                    interstitialAd.show();
                    // The listener is attached after show(); onAdClosed starts loading the next ad
                    // before applying the lock.
                    interstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInterstitialAd();
                            System.out.println("Contatc id " + AppLockActivity.firstLinkedPosition);
                            System.out.println("Contatc cur " + view.getId());

                            if ((view.getId() == AppLockActivity.firstLinkedPosition) || (view.getId() == AppLockActivity.secondLinkedPosition && AppLockActivity.firstLinkedPosition > 0 && AppLockActivity.secondLinkedPosition > 0)) {
                                markLockedApps();
                            } else {
                                toggle.setChecked(true);
                                checkedStates[view.getId()] = true;

                                // Stores the package name at the absolute index, so a later
                                // setApps reads this entry as locked.
                                lockedList.set(view.getId(), apps.get((view.getId() - offset)).getPackageName());
                                Toast.makeText(context, apps.get(view.getId() - offset).getLabel() + " Locked", Toast.LENGTH_LONG).show();
                                System.out.println("<<listsize=" + lockedList.size());
                            }

                        }

                    });
                } else {


                    // With no ad ready, the lock is applied at once instead of waiting for an ad
                    // to close.
                    lockedCount++;

                    System.out.println("Contatc id " + AppLockActivity.firstLinkedPosition);
                    System.out.println("Contatc cur " + view.getId());

                    if ((view.getId() == AppLockActivity.firstLinkedPosition) || (view.getId() == AppLockActivity.secondLinkedPosition && AppLockActivity.firstLinkedPosition > 0 && AppLockActivity.secondLinkedPosition > 0)) {
                        markLockedApps();
                    } else {
                        toggle.setChecked(true);
                        checkedStates[view.getId()] = true;

                        lockedList.set(view.getId(), apps.get((view.getId() - offset)).getPackageName());
                        Toast.makeText(context, apps.get(view.getId() - offset).getLabel() + " Locked", Toast.LENGTH_LONG).show();
                        System.out.println("<<listsize=" + lockedList.size());
                    }


                }

            } else {

                if ((view.getId() == AppLockActivity.firstLinkedPosition) || (view.getId() == AppLockActivity.secondLinkedPosition && AppLockActivity.firstLinkedPosition > 0 && AppLockActivity.secondLinkedPosition > 0)) {
                    unmarkLockedApps();
                } else {
                    lockedCount--;

                    toggle.setChecked(false);

                    checkedStates[view.getId()] = false;

                    // "unlock" is the marker that setApps reads as not locked.
                    lockedList.set(view.getId(), "unlock");

                    Toast.makeText(context, apps.get(view.getId() - offset).getLabel() + " Unlocked", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * isLoaded stays false until this load finishes, so lock clicks in the meantime take the no-ad
     * path. R.string.full supplies the ad unit id.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.full));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
