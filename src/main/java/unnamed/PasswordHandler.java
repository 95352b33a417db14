/*
 * Opens a lock screen for an app: PinLock in PIN mode, PasswordActivity otherwise. The stored PIN
 * setting sets the mode, runMode 1 or 2 overrides it, and any other runMode keeps the setting. The
 * chosen mode stays in the static currentMode and the last intent in the static i, shared by all
 * callers.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.renronor.smartcalculator.vault.PinLock;

import info.androidhive.slidingmenu.PasswordActivity;

public class PasswordHandler {
    private static Intent i;
    public static int MODE_PIN = 1;
    public static int MODE_PASSWORD = 2;
    public static int currentMode = MODE_PIN;

    static class CheckRunnable implements Runnable {
        CheckRunnable() {
        }

        @Override
        public void run() {
            System.out.println("omega check handler");
        }
    }

    public static void callPasswordPage(Context ctx, String appName, String pkg, int runMode) {
        System.out.println("PasswordHander.callPasswordPage 1 mode: " + currentMode + " " + runMode);
        // A true result from getDefaultPin selects PIN mode.
        boolean isPinEnabled = new AppSettings().getDefaultPin(ctx);
        if (isPinEnabled) {
            currentMode = MODE_PIN;
        } else {
            currentMode = MODE_PASSWORD;
        }
        // An explicit run mode overrides the stored setting
        if (runMode == 1) {
            currentMode = MODE_PIN;
        }
        if (runMode == 2) {
            currentMode = MODE_PASSWORD;
        }
        System.out.println("PasswordHander.callPasswordPage 2 mode: " + currentMode + " " + runMode);
        if (currentMode == MODE_PIN) {
            // Posts CheckRunnable to the main thread; it only prints a line.
            new Handler(Looper.getMainLooper()).post(new CheckRunnable());
            System.out.println("PasswordHander.callPasswordPage here i am  " + pkg);
            i = new Intent(ctx, PinLock.class);
            i.putExtra("data", pkg);
            i.putExtra("appdeatils", appName);
            // NEW_TASK lets a non-Activity context start the screen, MULTIPLE_TASK allows a new
            // task each time, and the screen stays out of recents.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            i.putExtra("key", pkg);
            i.putExtra("pkg", appName);
            System.out.println("this is my checking mode");
            ctx.startActivity(i);
            return;
        }
        // Only the password screen gets "0" changed to "4"; the PIN branch above passes pkg
        // unchanged.
        if (pkg.equals("0")) {
            pkg = "4";
        }
        i = new Intent(ctx, PasswordActivity.class);
        i.putExtra("data", pkg);
        i.putExtra("appdeatils", appName);
        // CLEAR_TASK with NEW_TASK clears any existing task for the password screen before it
        // starts.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("key", pkg);
        i.putExtra("pkg", appName);
        System.out.println("this is my checking 0");
        ctx.startActivity(i);
    }
}
