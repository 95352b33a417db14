/*
 * Reads and writes one boolean in its own preferences file, defaulting to off; commit writes it
 * before the setter returns.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Whether Lock All is on in the app list. */
public class LockAllPreferences {

    private final SharedPreferences shared;

    public LockAllPreferences(Context context) {
        shared = context.getSharedPreferences("lock_all", Context.MODE_PRIVATE);
    }

    public boolean isLockAllEnabled() {
        return shared.getBoolean("lock_all", false);
    }

    public void setLockAllEnabled(boolean enabled) {
        shared.edit().putBoolean("lock_all", enabled).commit();
    }
}
