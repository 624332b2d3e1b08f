/*
 * Robolectric tests of ShowActivity, opened with a file path in the gifPath extra. A JPEG must
 * show in R.id.img with the GIF view gone, and a GIF the other way round. Share must send the file
 * through a chooser, and delete must remove the file and start MainActivity. The jpeg and gif
 * helpers write small real files and are reused by MainActivityTest.
 */
package torlerio.repeatphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {

    static File jpeg(File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            // A blank 30x20 bitmap at quality 90. MainActivityTest checks the width of 30 after a
            // gallery pick.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static File gif(File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            // A single 2x2 frame with loop count 0 is enough for the GIF view to get a drawable.
            new GifEncoder(out, 2, 2, 0).addImage(new int[4], 2, new ImageOptions()).finishEncoding();
        }
        return file;
    }

    private static ShowActivity show(File file) {
        return Robolectric.buildActivity(ShowActivity.class, new Intent().putExtra("gifPath", file.getPath()))
                .setup().get();
    }

    @Test
    public void jpgAndGifShowInTheirViews() throws IOException {
        ShowActivity still = show(jpeg(File.createTempFile("still", ".jpg")));
        assertNotNull(((ImageView) still.findViewById(R.id.img)).getDrawable());
        // The view that is not used is set to GONE, not merely left empty.
        assertEquals(View.GONE, still.findViewById(R.id.gifimg).getVisibility());

        ShowActivity moving = show(gif(File.createTempFile("moving", ".gif")));
        assertNotNull(((ImageView) moving.findViewById(R.id.gifimg)).getDrawable());
        assertEquals(View.GONE, moving.findViewById(R.id.img).getVisibility());
    }

    @Test
    public void shareSendsTheFileAndDeleteRemovesIt() throws IOException {
        File file = jpeg(File.createTempFile("saved", ".jpg"));
        ShowActivity activity = show(file);
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is a plain file URI of the saved path.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.delete).performClick();
        assertFalse(file.exists());
        assertEquals(MainActivity.class.getName(), MainActivityTest.startedClass(activity));
    }
}
