/*
 * Registers for battery broadcasts only between onResume and onPause, and writes each level as a
 * percent into the text view made in onCreateView. The register and unregister calls must stay
 * paired in these two callbacks.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pixelmedia.calculatorvault.R;

/**
 * Page 1 of the live charging pager: the battery level, kept up to date while the page shows.
 */
public class LiveChargingFragment extends Fragment {

    private TextView levelText;

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showLevel(intent);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_live_charging, container, false);
        levelText = (TextView) view.findViewById(R.id.battery_level);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The battery broadcast is sticky: the current level comes back at once.
        showLevel(getActivity().registerReceiver(batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(batteryReceiver);
        super.onPause();
    }

    private void showLevel(Intent battery) {
        // registerReceiver gives null when no battery broadcast has been sent yet; the text then
        // keeps what it had.
        if (battery == null) {
            return;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A missing level stays -1 and a zero scale would divide by zero, so both skip the update.
        // Level 45 of scale 100 shows 45%; level 1 of scale 3 shows 33%, as the division drops the
        // fraction.
        if (level >= 0 && scale > 0) {
            levelText.setText((level * 100 / scale) + "%");
        }
    }
}
