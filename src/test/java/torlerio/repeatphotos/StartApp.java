/*
 * Uses a JUnit test under Robolectric to launch MainActivity on the JVM and keep a PNG of its
 * window. writePicture measures and lays out the decor view at the configured display size, draws
 * it into an offscreen bitmap and compresses that bitmap to a file.
 */
package torlerio.repeatphotos;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The app's start here, not a test: starts MainActivity as a launcher does and writes a picture
 * of its screen to target/start-screen.png. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws IOException {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        writePicture(activity.getWindow().getDecorView(), "target/start-screen.png");
    }

    /**
     * Lays the view out at the screen's size and draws it into a PNG file.
     */
    static void writePicture(View view, String path) throws IOException {
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        // EXACTLY forces the screen size whatever the view asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        // Without layout the view keeps zero size and draw would paint nothing.
        view.layout(0, 0, screen.widthPixels, screen.heightPixels);
        Bitmap picture = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
