/*
 * Stores each list or map as one JSON string under its key in a single preferences file and parses
 * it back on load. Lists and maps share that file, so a key used for one kind must not be reused
 * for the other.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/** Lists and maps of package names kept under a key, as JSON in preferences. */
public class LockListStore {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("lock_lists", Context.MODE_PRIVATE);
    }

    public static void saveList(ArrayList<String> list, Context context, String key) {
        // Saved as a JSON array, so ["a","b"] loads back in the same order. An empty list loads
        // back as an empty list, not null.
        prefs(context).edit().putString(key, new JSONArray(list).toString()).commit();
    }

    /** The list saved under key, or null when none was saved. */
    public static ArrayList<String> loadList(Context context, String key) {
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // Text that is not a JSON array, such as a map saved under this key, also gives null,
            // so callers cannot tell it apart from a missing key.
            return null;
        }
        return list;
    }

    public static void saveMap(HashMap<String, String> map, Context context, String key) {
        // HashMap keeps no order, so the stored JSON follows no set key order.
        prefs(context).edit().putString(key, new JSONObject(map).toString()).commit();
    }

    /** The map saved under key, or null when none was saved. */
    public static HashMap<String, String> loadMap(Context context, String key) {
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                map.put(name, object.getString(name));
            }
        } catch (JSONException e) {
            // Unparsable text gives null, as for a missing key, never a partly filled map.
            return null;
        }
        return map;
    }
}
