/*
 * Each broadcast builds a fresh LockStateManager or AppSettings, so the receiver keeps no state of
 * its own between calls. The charging check reads the current sticky battery broadcast when
 * needed, instead of listening for battery changes.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Registered by Lockservice. Screen off re-arms the "until the screen turns off" lock flag; screen
 * on while charging, with the charging screen setting on, opens LiveChargingActivity.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            new LockStateManager(context).setLocked(true);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // The && short-circuits, so the battery intent is only queried when the charging
            // screen setting is on.
            if (new AppSettings().getScreen(context) && isCharging(context)) {
                Intent charging = new Intent(context, LiveChargingActivity.class);
                // The context passed to a receiver is not an activity, so launching an activity
                // from it needs FLAG_ACTIVITY_NEW_TASK.
                charging.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(charging);
            }
        }
    }

    private boolean isCharging(Context context) {
        // With a null receiver this only returns the current sticky battery intent and subscribes
        // to nothing; null means no such broadcast was found.
        Intent battery = context.getApplicationContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return false;
        }
        // -1 marks a missing extra and matches neither status, so an unknown state counts as not
        // charging; FULL counts as charging, so a full phone still plugged in gets the screen too.
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
