/*
 * Static values read directly by PromptHelper, fixed when the class loads. The two URLs are built
 * from AppSettings.appPackage at that moment.
 */
package unnamed;

/**
 * Settings of the update prompts and the rate dialog, read by PromptHelper. A flag of 1 turns its
 * update prompt on; both are off, as nothing in the app fetches newer settings.
 */
public class AppConfig {
	public static int normalUpdateFlag = 0;
	public static String normalUpdateVersion = "";
	public static String normalUpdateMessage = "A new version of the app is available.";
	/**
	 * Joined once at class load, so a later change to appPackage does not reach this URL.
	 */
	public static String normalUpdateUrl = "https://play.google.com/store/apps/details?id=" + AppSettings.appPackage;
	public static int forcedUpdateFlag = 0;
	public static String forcedUpdateVersion = "";
	public static String forcedUpdateMessage = "This version is no longer supported. Please update the app.";
	public static String forcedUpdateUrl = "https://play.google.com/store/apps/details?id=" + AppSettings.appPackage;
	public static String rateMessage = "Enjoying the app? Please rate it.";
}
