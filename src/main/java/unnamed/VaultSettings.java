/*
 * Wraps one private SharedPreferences file. The four feature flags default to false, and the last
 * recorded path and name default to an empty string. Every setter writes with commit(), which
 * blocks the calling thread until the value is written. The path and the name are stored by
 * separate calls, so they only belong together if the caller writes both.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The media tracker's settings (photo = image, music = audio, video, apk = new-app notification)
 * and the latest media it recorded (path and name), which the landing screens show.
 */
public class VaultSettings {

    private final SharedPreferences shared;

    public VaultSettings(Context context) {
        shared = context.getSharedPreferences("vault_settings", Context.MODE_PRIVATE);
    }

    private void put(String key, boolean enabled) {
        // Each setter opens its own editor, so every flag is a separate write.
        shared.edit().putBoolean(key, enabled).commit();
    }

    public void setPhotoEnabled(boolean enabled) {
        put("photo", enabled);
    }

    public boolean isPhotoEnabled() {
        return shared.getBoolean("photo", false);
    }

    public void setMusicEnabled(boolean enabled) {
        put("music", enabled);
    }

    public boolean isMusicEnabled() {
        return shared.getBoolean("music", false);
    }

    public void setVideoEnabled(boolean enabled) {
        put("video", enabled);
    }

    public boolean isVideoEnabled() {
        return shared.getBoolean("video", false);
    }

    public void setApkEnabled(boolean enabled) {
        put("apk", enabled);
    }

    public boolean isApkEnabled() {
        return shared.getBoolean("apk", false);
    }

    /**
     * Overwrites the single stored path, so only the most recent file is kept.
     */
    public void addFile(String path) {
        shared.edit().putString("path", path).commit();
    }

    public String getPath() {
        return shared.getString("path", "");
    }

    /**
     * Overwrites the single stored name in the same way as addFile does the path.
     */
    public void addName(String name) {
        shared.edit().putString("name", name).commit();
    }

    public String getName() {
        return shared.getString("name", "");
    }
}
