/*
 * Keeps lock-related flags and values in SharedPreferences, one preferences file per setting,
 * named after its key. Stealth mode and the break-in image paths are also mirrored to text files
 * under a hidden folder on external storage. Each getter and setter reopens its preferences from
 * the Context it is given. File writes go through writeToFileSafely, which creates a missing file
 * with placeholder text and then overwrites it. Break-in image paths are kept as one '#'-separated
 * string, newest first.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lock preferences are the preferences which are saved for Lock features
 * This stores all the information regarding the different type of data saved
 * and fetches them whenever required through appropriate functions
 */

public class LockPreferences {

    //Static address variables

    public static int minPinLength = 5;
    public static int minPatternLength = 5;
    public static int maxPinLength = 10;
    public static int maxPatternLength = 10;
    /**
     * Built once at class load from the external storage root; ".pr", ".se" and ".or" become
     * subfolders such as .Temp/.pr.
     */
    public static String tempDirPath = Environment.getExternalStorageDirectory().getPath() + "/.Temp/";
    public static String primaryDirPath = Environment.getExternalStorageDirectory().getPath() + "/.Temp/" + ".pr";
    public static String secondaryDirPath = Environment.getExternalStorageDirectory().getPath() + "/.Temp/" + ".se";
    public static String optionsDirPath = Environment.getExternalStorageDirectory().getPath() + "/.Temp/" + ".or";
    /**
     * No method here creates these folders; if one is missing, the write's exception is caught and
     * nothing is written.
     */
    public static String primaryPinFile = primaryDirPath + "/primary_pin";
    public static String primaryPatternFile = primaryDirPath + "/primary_pattern";
    public static String primaryGvFile = primaryDirPath + "/primary_gv";
    public static String primaryHintQuestionFile = primaryDirPath + "/primary_hint_qn";
    public static String primaryHintAnswerFile = primaryDirPath + "/primary_hint_ans";
    public static String primaryEmailFile = primaryDirPath + "/primary_email";
    public static String secondaryPinFile = secondaryDirPath + "/secondary_pin";
    public static String secondaryPatternFile = secondaryDirPath + "/secondary_pattern";
    public static String userAutoLockTimeFile = optionsDirPath + "/user_auto_lock_time";
    public static String lastLockedTimeFile = optionsDirPath + "/last_locked_time";
    public static String userActivateFile = optionsDirPath + "/user_activate";
    public static String passwordVibratorFile = optionsDirPath + "/password_vibrator";
    public static String advIsSettingLockFile = optionsDirPath + "/adv_is_setting_lock";
    public static String advIsStealthModeFile = optionsDirPath + "/adv_is_stealth_mode";
    public static String advIsComProtFile = optionsDirPath + "/adv_is_com_prot";
    public static String advAdvIsDdFile = optionsDirPath + "/adv_adv_is_dd";
    public static String doubleDoorFile = optionsDirPath + "/double_door";
    public static String userDefaultLockFile = optionsDirPath + "/user_default_lock";
    public static String userLoginSuccessfullyFile = optionsDirPath + "/user_login_succesfully";
    public static String userBreakInPathFile = optionsDirPath + "/user_break_in_path";
    public static String firstTimerFile = optionsDirPath + "/FIRSTTIMER";
    static String purchaseAppsLockFile = optionsDirPath + "/purchase_apps_lock";
    public static String purchaseLockLockFile = optionsDirPath + "/purchase_lock_lock";
    public static String purchaseModeLockFile = optionsDirPath + "/purchase_mode_lock";
    public static String purchaseGalleryLockFile = optionsDirPath + "/purchase_gallery_lock";
    public static String appSharedFile = optionsDirPath + "/app_shared";
    public static String normalPurchasedFile = optionsDirPath + "/normal_purchased";
    public static String installationPurchasedFile = optionsDirPath + "/installation_purchased";
    private static final String dummyFilePath = tempDirPath + "/DUMY_FILE_NAME";

    //Global variables

    SharedPreferences breakInPrefs, stealthPrefs, appRunningPrefs, hasBreakInPrefs, imagePathPrefs, recStatusPrefs, activePrefs;
    Context appContext;
    public SharedPreferences pinPrefs;

    public LockPreferences(Context context) {
        appContext = context;
    }

    /**
     * commit() writes synchronously, so the value is saved when this returns.
     */
    public void setActive(Context context, boolean isActive) {
        activePrefs = context.getSharedPreferences("active", Context.MODE_PRIVATE);
        Editor editor = activePrefs.edit();
        editor.putBoolean("active", isActive);
        editor.commit();
    }

    public boolean isActive(Context context) {
        activePrefs = context.getSharedPreferences("active", Context.MODE_PRIVATE);
        return activePrefs.getBoolean("active", false);
    }

    /**
     * The preference is written first and the file second; isStealthMode reads only the
     * preference, and the file gets the text "true" or "false".
     */
    public void setStealthMode(Context context, boolean isEnabled) throws IOException {
        stealthPrefs = context.getSharedPreferences("adv_stealth", Context.MODE_PRIVATE);
        Editor editor = stealthPrefs.edit();
        editor.putBoolean("adv_stealth", isEnabled);
        editor.commit();
        writeToFileSafely(advIsStealthModeFile, "" + isEnabled);

    }

    public boolean isStealthMode(Context context) {
        stealthPrefs = context.getSharedPreferences("adv_stealth", Context.MODE_PRIVATE);
        return stealthPrefs.getBoolean("adv_stealth", false);
    }

    public void setBreakIn(Context context, boolean isEnabled)  {
        breakInPrefs = context.getSharedPreferences("adv_is_break_in", Context.MODE_PRIVATE);
        Editor editor = breakInPrefs.edit();
        editor.putBoolean("adv_is_break_in", isEnabled);
        editor.commit();
    }

    public boolean isBreakIn(Context context) {
        breakInPrefs = context.getSharedPreferences("adv_is_break_in", Context.MODE_PRIVATE);
        return breakInPrefs.getBoolean("adv_is_break_in", false);
    }

    /**
     * Overwrites the file with the string's bytes in the default charset and returns true only if
     * the write succeeded. Open and write errors are swallowed and return false. Flush and close
     * run in finally whenever the stream opened.
     */
    private static boolean writeFile(String str, String filepath) throws IOException {
        boolean status = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filepath);
            out.write(str.getBytes());
            status = true;
        } catch (Exception e) {
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();

                } catch (IOException e) {
                }
            }
        }
        return status;
    }

    private synchronized String readFileText(String path) {
        return null;
    }


    /**
     * Creates or truncates the file with "no data", the marker getImagePath skips; any error is
     * swallowed.
     */
    public void createPlaceholderFile(String filepath) {
        FileOutputStream out;
        try {
            out = new FileOutputStream(new File(filepath));
            out.write("no data".getBytes());
            out.close();
        } catch (Exception e) {
        }
    }

    /**
     * Both branches end with writeFile overwriting the file, so the placeholder only remains if
     * that final write fails.
     */
    public void writeToFileSafely(String path, String data) throws IOException {
        if (new File(path).exists()) {
            writeFile(data, path);
        } else {
            createPlaceholderFile(path);
            writeFile(data, path);
        }

    }


    public boolean isAppRunning(Context context) {
        appRunningPrefs = context.getSharedPreferences("app_running_state", Context.MODE_PRIVATE);
        return appRunningPrefs.getBoolean("app_running_state", false);
    }

    public void setPin(Context context, String pin) {
        pinPrefs = context.getSharedPreferences("pin", Context.MODE_PRIVATE);
        Editor editor = pinPrefs.edit();
        editor.putString("pin", pin);
        editor.commit();
    }

    /**
     * Returns "NA" when no PIN was saved, which callers cannot tell apart from a stored "NA".
     */
    public String getPin(Context context) {
        pinPrefs = context.getSharedPreferences("pin", Context.MODE_PRIVATE);
        return pinPrefs.getString("pin", "NA");
    }

    public void setHasBreakIn(Context context, boolean isEnabled) {
        hasBreakInPrefs = context.getSharedPreferences("has_break_in", Context.MODE_PRIVATE);
        Editor editor = hasBreakInPrefs.edit();
        editor.putBoolean("has_break_in", isEnabled);
        editor.commit();
    }

    /**
     * Puts the new path in front. Example: stored "a.jpg#" plus new "b.jpg" gives "b.jpg#a.jpg#",
     * and a null previous value gives "b.jpg#". Strings of three characters or fewer are not
     * saved.
     */
    public void appendImagePath(Context context, String newImg) throws IOException {
        String val = getImagePath(context);
        String data;
        if (val == null) {
            data = newImg + "#";
        } else {
            data = newImg + "#" + val;
        }
        // Collapses the doubled separator that appears when the new path already ends in '#'.
        data = data.replace("##", "#");
        imagePathPrefs = context.getSharedPreferences("image_path", Context.MODE_PRIVATE);
        Editor editor = imagePathPrefs.edit();
        // data cannot be null here; the length check drops very short strings such as "a#".
        if (data != null && data.length() > 3) {
            editor.putString("image_path", data);
            editor.commit();
            writeToFileSafely(userBreakInPathFile, data);
        }

    }

    /**
     * Replaces the whole stored list with a caller-built string, applying the same "##" collapse
     * and length threshold as appendImagePath.
     */
    public void setImagePaths(Context context, String data) throws IOException {
        data = data.replace("##", "#");

        imagePathPrefs = context.getSharedPreferences("image_path", Context.MODE_PRIVATE);
        System.out.println("array new data =  " + data);
        Editor editor = imagePathPrefs.edit();
        if (data != null && data.length() > 3) {
            editor.putString("image_path", data);
            editor.commit();
            writeToFileSafely(userBreakInPathFile, data);
        }

    }


    /**
     * Saves the string as given, with no collapse or length check, to both the preference and the
     * file.
     */
    public void saveImagePath(Context context, String data) throws IOException {
        imagePathPrefs = context.getSharedPreferences("image_path", Context.MODE_PRIVATE);
        Editor editor = imagePathPrefs.edit();
        editor.putString("image_path", data);
        editor.commit();
        writeToFileSafely(userBreakInPathFile, data);
    }

    /**
     * Uses the file's text unless it is null or the "no data" placeholder; otherwise it reads the
     * image_path preference, which is null when never set.
     */
    public String getImagePath(Context context) {
        String vall = "";
        if (readFileText(userBreakInPathFile) != null && !readFileText(userBreakInPathFile).equalsIgnoreCase(("no data"))) {
            if (readFileText(userBreakInPathFile).equalsIgnoreCase(("no data"))) {
            }
            vall = readFileText(userBreakInPathFile);
        } else {
            imagePathPrefs = context.getSharedPreferences("image_path", Context.MODE_PRIVATE);
            vall = imagePathPrefs.getString("image_path", null);
        }
        return vall;

    }

    public void setRecStatus(Context context, boolean isEnabled) {
        recStatusPrefs = context.getSharedPreferences("rec_status", Context.MODE_PRIVATE);
        Editor editor = recStatusPrefs.edit();
        editor.putBoolean("rec_status", isEnabled);

        editor.commit();
    }

    /**
     * False when never set.
     */
    public boolean isRecStatus(Context context) {
        recStatusPrefs = context.getSharedPreferences("rec_status", Context.MODE_PRIVATE);
        return recStatusPrefs.getBoolean("rec_status", false);
    }


}
