/*
 * Builds whatever activity the manifest's launch intent names, under the real Application, and
 * checks that it is the Login screen. It then prints the texts on screen and draws the decor view
 * into a PNG. NATIVE graphics mode makes drawing produce real pixels, which Robolectric's legacy
 * mode does not.
 */
package com.lorretra.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorretra.health.app.BaseApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would: the launcher intent of the package, under the app's
 * Application. Prints what the screen shows and writes target/start-screen.png (the README's
 * start command).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTest {

    @Test
    public void launcherOpensLoginForm() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertTrue(app() instanceof BaseApplication);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(start, launch).setup().get();
        assertEquals(LoginActivity.class, activity.getClass());

        View screen = activity.getWindow().getDecorView();
        String shown = texts(screen);
        System.out.println("=== " + start.getSimpleName() + " shows:\n" + shown);
        assertTrue(shown.contains("登录"));

        // The size comes from the layout setup() ran. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and target must already exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screen written to " + png.getAbsolutePath());
    }
}
