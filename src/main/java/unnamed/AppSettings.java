/*
 * Holds app-wide static values and wraps reads and writes of individual user settings in
 * SharedPreferences. Each setting lives in its own preferences file whose name equals its key, so
 * a getter and setter pair must agree on that one string. Writes use commit(), which saves
 * synchronously before returning, and each getter supplies its own default for a setting never
 * written. Instance methods keep no fields, so any new AppSettings can serve a call, while
 * getLocale is static. Two methods open Play Store pages through an ACTION_VIEW intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppSettings {

	public static boolean unlocked = false;

	public static int threshold = 70;

	public static String appPackage = "com.example.calculatorvault";

	public static String launcherClass = "pnd.app2.vault5.NotificationLauncher";

	public static String secretCode = "*999#";

	public static boolean hideUninstallLock = false;

	public static String packageInstallerPackage = "com.android.packageinstaller";

	public static String getLocale(Context context) {

		// MODE_MULTI_PROCESS has the file reloaded so values written by another process of the app
		// are seen; "en_GB" is returned until a locale is stored.
		SharedPreferences shared = context.getSharedPreferences("locale_id", Context.MODE_MULTI_PROCESS);

		return (shared.getString("locale_id", "en_GB"));

	}

	public void openAppStore(Context con) {

		// The store link is built from the static appPackage, so changing that field changes the
		// page opened.
		Intent market = new Intent(Intent.ACTION_VIEW, Uri
				.parse("https://play.google.com/store/apps/details?id="
						+ appPackage));

		// Starting an activity from a non-Activity context such as a service or the application
		// context requires FLAG_ACTIVITY_NEW_TASK.
		market.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		con.startActivity(market);

	}

	public void openDeveloperPage(Context con) {

		Intent market = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));

		// Same flag as in openAppStore, for the same reason.
		market.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		con.startActivity(market);

	}

	// Vibration

	public void setVibration(Context con, boolean vibration) {

		SharedPreferences shared = con.getSharedPreferences("vibration",
				con.MODE_PRIVATE);

		SharedPreferences.Editor editor = shared.edit();

		editor.putBoolean("vibration", vibration);

		// The boolean result of commit() is ignored, so a failed write goes unnoticed.
		editor.commit();

	}

	public boolean getVibration(Context con) {

		SharedPreferences shared = con.getSharedPreferences("vibration",
				con.MODE_PRIVATE);

		// Vibration is off until setVibration(…, true) is called.
		return (shared.getBoolean("vibration", false));
	}

	public void setNotification(Context con, boolean notification) {

		SharedPreferences shared = con.getSharedPreferences("notification",
				con.MODE_PRIVATE);

		SharedPreferences.Editor editor = shared.edit();

		editor.putBoolean("notification", notification);

		editor.commit();

	}

	public boolean getNotification(Context con) {

		SharedPreferences shared = con.getSharedPreferences("notification",
				con.MODE_PRIVATE);

		// Notification defaults to false when never set.
		return (shared.getBoolean("notification", false));
	}

	public void setPattern(Context con, boolean pattern) {

		SharedPreferences shared = con.getSharedPreferences("pattern",
				con.MODE_PRIVATE);

		SharedPreferences.Editor editor = shared.edit();

		// getPattern reads this same "pattern" file and key.
		editor.putBoolean("pattern", pattern);

		editor.commit();

	}

	public boolean getReboot(Context con) {

		// The file and key are spelled "reeboot" here and in setReboot; renaming one side alone
		// would split the setting and lose stored values.
		SharedPreferences shared = con.getSharedPreferences("reeboot",
				con.MODE_PRIVATE);

		// Unlike most flags here, reboot defaults to true.
		return (shared.getBoolean("reeboot", true));
	}

	public void setReboot(Context con, boolean reboot) {

		SharedPreferences shared = con.getSharedPreferences("reeboot",
				con.MODE_PRIVATE);

		SharedPreferences.Editor editor = shared.edit();

		editor.putBoolean("reeboot", reboot);

		editor.commit();

	}

	// Screen

	public boolean getScreen(Context con) {

		SharedPreferences shared = con.getSharedPreferences("screen",
				con.MODE_PRIVATE);

		// Screen defaults to true until setScreen stores false.
		return (shared.getBoolean("screen", true));
	}

	public void setScreen(Context con, boolean screen) {

		SharedPreferences shared = con.getSharedPreferences("screen",
				con.MODE_PRIVATE);

		SharedPreferences.Editor editor = shared.edit();

		editor.putBoolean("screen", screen);

		editor.commit();

	}

	// Fullscreen setting, defaults to true.

	public boolean getFullscreen(Context con) {

		SharedPreferences shared = con.getSharedPreferences("fullscreen",
				con.MODE_PRIVATE);

		return (shared.getBoolean("fullscreen", true));
	}

	public boolean getDualPwd(Context con) {

		SharedPreferences shared = con.getSharedPreferences("dualpwd",
				con.MODE_PRIVATE);

		// Dual password defaults to off.
		return (shared.getBoolean("dualpwd", false));
	}

	// To check if pattern lock is enabled or not.

	public boolean getPattern(Context con) {

		SharedPreferences shared = con.getSharedPreferences("pattern",
				con.MODE_PRIVATE);

		return (shared.getBoolean("pattern", false));
	}

	public int getCount(Context con) {

		SharedPreferences shared = con.getSharedPreferences("count",
				con.MODE_PRIVATE);

		// The count starts at 1, not 0, when nothing was stored.
		return (shared.getInt("count", 1));
	}

	public boolean getNewImage(Context con) {

		SharedPreferences shared = con.getSharedPreferences("newimage",
				con.MODE_PRIVATE);

		// Defaults to true when never written.
		return (shared.getBoolean("newimage", true));
	}

	public boolean getImgExtra(Context con) {

		SharedPreferences shared = con.getSharedPreferences("get_imgextra",
				con.MODE_PRIVATE);

		return (shared.getBoolean("get_imgextra", true));
	}

	public boolean getImg1(Context con) {

		SharedPreferences shared = con.getSharedPreferences("get_img1",
				con.MODE_PRIVATE);

		return (shared.getBoolean("get_img1", true));
	}

	public void setImg2(Context con, boolean img2) {

		// Both the file and key carry the "get_" prefix, the same naming the getImg1 and
		// getImgExtra readers use.
		SharedPreferences shared = con.getSharedPreferences("get_img2",
				con.MODE_PRIVATE);

		SharedPreferences.Editor editor = shared.edit();

		editor.putBoolean("get_img2", img2);

		editor.commit();

	}

	// Checking the timeout and setting the timeout

	public long getTimeout(Context con) {

		SharedPreferences shared = con.getSharedPreferences("timeout",
				con.MODE_PRIVATE);

		// A timeout never set reads as 0.
		return (shared.getLong("timeout", 0));
	}

	public void setTimeout(Context con, long timeout) {

		// The value is printed to standard output before being saved.
		System.out.println("Diffrence setting time " + timeout);

		SharedPreferences shared = con.getSharedPreferences("timeout",
				con.MODE_PRIVATE);

		SharedPreferences.Editor editor = shared.edit();

		editor.putLong("timeout", timeout);

		editor.commit();

	}

	public int getAdstock(Context con) {

		SharedPreferences shared = con.getSharedPreferences("adstock",
				con.MODE_PRIVATE);

		// The ad stock starts at 0 until setAdstock stores a value.
		return (shared.getInt("adstock", 0));
	}

	public void setAdstock(Context con, int adstock) {

		SharedPreferences shared = con.getSharedPreferences("adstock",
				con.MODE_PRIVATE);

		SharedPreferences.Editor editor = shared.edit();

		editor.putInt("adstock", adstock);

		editor.commit();

	}

	public boolean getDefaultPin(Context con) {

		SharedPreferences shared = con.getSharedPreferences("defaultpin",
				con.MODE_PRIVATE);

		// Returns true until setDefaultPin(…, false) is committed.
		return (shared.getBoolean("defaultpin", true));
	}

	public void setDefaultPin(Context con, boolean defaultp) {

		SharedPreferences shared = con.getSharedPreferences("defaultpin",
				con.MODE_PRIVATE);

		SharedPreferences.Editor editor = shared.edit();

		editor.putBoolean("defaultpin", defaultp);

		editor.commit();

	}

	// Themes

	public String getTheme(Context con) {

		SharedPreferences shared = con.getSharedPreferences("Theme",
				con.MODE_PRIVATE);

		// The theme is kept as a string, defaulting to "4"; the file and key use a capital T,
		// unlike the other lowercase names.
		return (shared.getString("Theme", "4"));
	}

	public void setTheme(Context con, String theme) {

		// Logs the theme to standard output before saving it.
		System.out.println("Setting " + theme);

		SharedPreferences shared = con.getSharedPreferences("Theme",
				con.MODE_PRIVATE);

		SharedPreferences.Editor editor = shared.edit();

		editor.putString("Theme", theme);

		editor.commit();

	}

	public boolean isSecurityEnabled(Context con) {

		SharedPreferences shared = con.getSharedPreferences("security",
				con.MODE_PRIVATE);

		// Security is reported disabled unless something has written true under "security".
		return (shared.getBoolean("security", false));
	}

	public boolean isNewLockEnabled(Context con) {

		SharedPreferences shared = con.getSharedPreferences("newlock",
				con.MODE_PRIVATE);

		// Defaults to false when nothing is stored.
		return (shared.getBoolean("newlock", false));
	}

	public boolean getImgMegha(Context con) {

		SharedPreferences shared = con.getSharedPreferences("get_imgmegha",
				con.MODE_PRIVATE);

		// Defaults to true like the other image flags.
		return (shared.getBoolean("get_imgmegha", true));
	}
}
