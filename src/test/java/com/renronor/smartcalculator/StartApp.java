/*
 * Resolves the app's own launcher activity through the package manager, starts it under
 * Robolectric with native graphics, draws its window into a bitmap and saves that bitmap as a PNG.
 * The intent used to resolve the activity is the same one it is launched with, so the activity
 * sees the launcher action and category it would get on a device.
 */
package com.renronor.smartcalculator;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: the manifest's MAIN/LAUNCHER activity, in Robolectric, and writes a PNG of its
 * screen (target/screen.png, or -Dscreen=FILE), printing where it is.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Limiting the intent to the app's package means resolveActivity only considers this app's
        // manifest, so another installed launcher can never be picked.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0);
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", info);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setup runs create, start and resume; visible attaches the window so the decor view is
        // laid out; idling the main looper then runs any posted work before the screen is drawn.
        Activity activity = Robolectric.buildActivity(launcher, main).setup().visible().get();
        shadowOf(activity.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // A decor view that was never measured reports 0, and createBitmap rejects a zero size, so
        // each missing side falls back to 480 by 800.
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screen", "target/screen.png")).getAbsoluteFile();
        // The default path is relative to the working directory, so its parent may not exist yet;
        // mkdirs creates it.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen of " + info.activityInfo.name + " written to " + out);
    }
}
