/*
 * Walks the app's start-up screens in Robolectric: builds each started activity, draws its window
 * to a PNG, then moves to the next intent the app started, ending when none was started.
 */
package com.app.ktk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.app.ktk.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example, not a test: the phone's part. With the stubs/ server started, it launches
 * MainActivity as the launcher does, follows each activity that the app starts and saves a
 * screenshot of each screen under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ServerTest
{

    @Test
    public void start() throws Exception
    {
        // The same action, category and class the launcher would send, so MainActivity gets a
        // launcher intent.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        while (intent != null)
        {
            // The class comes from the intent, so any screen the app starts is built, not only
            // MainActivity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start and resume and makes the window visible, so the decor view
            // is laid out before it is drawn.
            View view = Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView();
            // A zero width or height would throw here.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            String path = "target/screen-" + screen.getSimpleName() + ".png";
            // Fails when the target directory doesn't exist.
            try (FileOutputStream out = new FileOutputStream(path))
            {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + path);
            // Takes and removes the oldest intent not yet read; null ends the loop.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }
}
