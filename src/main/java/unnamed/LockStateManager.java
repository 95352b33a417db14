/*
 * Wraps one preferences file of lock settings, each behind a getter and setter. Every setter
 * commits at once. Each getter falls back to a fixed default on a fresh install: PIN type, exit
 * time 0, locked, last unlock 0 and the "NA" pattern.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;

/**
 * The lock state: lock type (0 PIN, 1 pattern, 2 fingerprint), brief-exit time (0-6, the
 * exitTimeNames of SettingsFragment), the "until screen off" lock flag, the last unlock time and
 * the stored pattern ("NA" when none).
 */
public class LockStateManager {

    private static final String PREFS = "lock_state";
    private final SharedPreferences shared;
    private final Context context;

    public LockStateManager(Context context) {
        this.context = context;
        shared = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // Lock type

    public int getLockType() {
        // The default 0 means PIN, so with nothing stored the PIN screen is the lock type.
        return shared.getInt("lock_type", 0);
    }

    public void setLockType(int type) {
        shared.edit().putInt("lock_type", type).commit();
    }

    // Brief-exit time

    public int selectedExitTime() {
        return shared.getInt("exit_time", 0);
    }

    public void setExitTime(int exitTime) {
        shared.edit().putInt("exit_time", exitTime).commit();
    }

    // Lock flag for "until the screen turns off"

    public boolean getLockFlag() {
        // True by default, so the lock counts as on until something clears it.
        return shared.getBoolean("lock_flag", true);
    }

    public void setLocked(boolean locked) {
        shared.edit().putBoolean("lock_flag", locked).commit();
    }

    // Last unlock time

    public long getLastUnlockTime() {
        // 0 until the first unlock time is stored.
        return shared.getLong("last_unlock", 0L);
    }

    public void setLastUnlockTime(long time) {
        shared.edit().putLong("last_unlock", time).commit();
    }

    // Stored pattern

    public String getPassword() {
        // "NA" stands for no pattern, so a pattern stored as exactly "NA" could not be told apart
        // from none.
        return shared.getString("pattern", "NA");
    }

    public void setPassword(String pattern) {
        shared.edit().putString("pattern", pattern).commit();
    }

    // Written only

    public void setFingerprintSupported(boolean supported) {
        shared.edit().putBoolean("fingerprint_supported", supported).commit();
    }

    public boolean hasFingerprintHardware() {
        // Gives false when the system returns no fingerprint service.
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        return manager != null && manager.isHardwareDetected();
    }
}
