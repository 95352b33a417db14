/*
 * Process-wide cache of typefaces loaded from app assets, keyed by asset path, so each font file
 * is read only once.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class TypefaceCache  {

    private static HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    /**
     * Returns the cached typeface for the path if one exists; otherwise it loads the font from
     * assets and caches it.
     */
    public static Typeface loadTypeface (String path, Context context) {
        Typeface typeface = typefaceCache.get (path);
        if ( typeface == null ) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), path);
                typefaceCache.put(path, typeface);
            }

            catch ( Exception e ) {
                // On a failed load the method returns null and caches nothing, so the next call
                // with that path retries.
                typeface = null;
            }
        }
        return typeface;
    }

}
