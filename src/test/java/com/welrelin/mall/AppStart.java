package com.welrelin.mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** The README's start command (not a test: its name keeps it out of `mvn test`): starts the mall
 *  server stand-in, launches the manifest's launcher activity, follows the screens it opens until it
 *  settles, prints where it ended and writes shot.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppFlow.server();
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = AppFlow.open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        while (true) {
            AppFlow.settle();
            Intent started = shadowOf(screen).peekNextStartedActivity();
            // A system screen (a permission request, an installer) is the device's: the app stays here.
            if (started == null || started.getComponent() == null) break;
            screen = AppFlow.next(screen);
        }
        System.out.println("Screen: " + screen.getClass().getName() + " | title: " + AppFlow.toolbarTitle(screen));

        View decor = screen.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File shot = new File(System.getProperty("shot.dir", "."), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + shot.getAbsolutePath());
    }
}
