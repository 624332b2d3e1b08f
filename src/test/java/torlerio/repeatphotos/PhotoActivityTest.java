/*
 * Robolectric tests of the photo editing screen. They check that shape buttons change both the
 * drawn picture and which button shows its pressed image, and that restore returns to the
 * rectangle. They also check that save writes a JPEG or an animated GIF and then opens
 * ShowActivity with its path. Each test puts a fresh 40x60 photo in MainActivity.selectedBitmap
 * before the activity is built, so the screen picks it up when it is created.
 */
package torlerio.repeatphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    private PhotoActivity photo;

    @Before
    public void openPhoto() {
        // Left half red, right half blue, so that each window shape draws a different picture.
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, 20, 60);
        canvas.drawColor(Color.RED);
        MainActivity.selectedBitmap = bitmap;
        // The static must be set before the build, because PhotoActivity reads it during setup.
        photo = Robolectric.buildActivity(PhotoActivity.class).setup().get();
    }

    /**
     * Draws the R.id.vieee view at its laid-out size into a bitmap, so pictures can be compared
     * pixel by pixel with sameAs.
     */
    private Bitmap picture() {
        View view = photo.findViewById(R.id.vieee);
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        return picture;
    }

    /**
     * Gives the drawable resource the button currently shows, which tells whether it looks
     * pressed.
     */
    private int shownImage(int button) {
        return shadowOf(((ImageView) photo.findViewById(button)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void shapeButtonsChangeTheWindowAndRestoreGoesBack() {
        Bitmap rectangle = picture();
        photo.findViewById(R.id.heart).performClick();
        Bitmap heart = picture();
        assertFalse(heart.sameAs(rectangle));
        assertEquals(R.drawable.heart_presed, shownImage(R.id.heart));
        // The rectangle button loses its pressed image, so only one shape looks pressed at a time.
        assertEquals(R.drawable.rectangle, shownImage(R.id.rect));

        photo.findViewById(R.id.circle).performClick();
        assertFalse(picture().sameAs(heart));
        assertEquals(R.drawable.circle_presed, shownImage(R.id.circle));
        assertEquals(R.drawable.heart, shownImage(R.id.heart));

        photo.findViewById(R.id.restore).performClick();
        // Restore gives the same pixels as the first picture, so it resets both the shape and the
        // phase.
        assertTrue(picture().sameAs(rectangle));
        assertEquals(R.drawable.rectangle_presed, shownImage(R.id.rect));
    }

    private String save() {
        // Any AsyncTask the save starts runs inline on this thread. Idling the main looper then
        // delivers its result, so the ShowActivity start is queued before it is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        photo.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent show = shadowOf(photo).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), show.getComponent().getClassName());
        return show.getStringExtra("gifPath");
    }

    @Test
    public void saveWritesJpegWhenStillAndGifWhenAnimating() throws Exception {
        // The save that follows is expected to be a JPEG, so this toggle must leave the view
        // still. The second toggle then expects a GIF.
        photo.findViewById(R.id.anim).performClick();
        String still = save();
        assertTrue(still.endsWith(".jpg"));
        assertNotNull(BitmapFactory.decodeFile(still));

        photo.findViewById(R.id.anim).performClick();
        String moving = save();
        assertTrue(moving.endsWith(".gif"));
        // decodeFile reads only one frame, so the ImageDecoder check below is what proves the GIF
        // has several frames.
        assertNotNull(BitmapFactory.decodeFile(moving));
        assertTrue(ImageDecoder.decodeDrawable(ImageDecoder.createSource(new File(moving)))
                instanceof AnimatedImageDrawable);
    }
}
