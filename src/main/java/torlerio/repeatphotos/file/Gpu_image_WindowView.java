/*
 * Draws a recursive picture-in-picture effect. The bitmap is centre-cropped to fill the view, then
 * drawn again inside a chain of centred windows, each SCALE the size of the one before, each
 * clipped to the current shape and outlined in white. A phase between 0 and 1 scales every window,
 * and a self-reposting Runnable on the view's queue advances it, so the chain zooms without end.
 * One routine, drawRepeats, serves both onDraw and the offscreen render that save uses to write a
 * JPEG or a ten-frame GIF. Until setBitmap supplies a photo, both the view and saved pictures stay
 * blank.
 */
package torlerio.repeatphotos.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;

import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import torlerio.repeatphotos.PhotoActivity;

/**
 * Draws the photo filling the view, with a smaller centred window of the chosen shape that shows
 * the whole picture again, and so on: the photo repeats into itself. While animating, the repeats
 * zoom: in one cycle each repeat grows into the place of the one outside it.
 */
public class Gpu_image_WindowView extends View {

    /**
     * Each window is this part of the picture around it, in width and in height.
     */
    private static final float SCALE = 0.6f;
    private static final int FRAME_MILLIS = 40;
    /**
     * At 40 ms a tick and 0.02 a tick, a full cycle takes 50 ticks, about 2 seconds on screen.
     */
    private static final float PHASE_STEP = 0.02f;
    /**
     * The GIF samples phases 0, 0.1, … 0.9 at 100 ms a frame, so one loop lasts 1 second, twice
     * the on-screen speed.
     */
    private static final int GIF_FRAMES = 10;
    /**
     * This is the length of the GIF's longer side; the shorter side follows the view's aspect
     * ratio.
     */
    private static final int GIF_SIZE = 240;

    /**
     * Null until setBitmap is called, and drawRepeats returns early while it is null.
     */
    private Bitmap bitmap;
    /**
     * Shape codes: heart 1, circle 2, bricks 3, oval 4, triangle 5, rectangle 6.
     */
    private int shape = 6;
    /**
     * The tick never reads this flag; only removeCallbacks in setAnimating stops the loop.
     */
    private boolean animating;
    /**
     * How far the zoom is through its cycle, from 0 to 1.
     */
    private float phase;
    /**
     * Bitmap filtering smooths the scaled-down copies of the photo.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Runs on the UI thread through the view's postDelayed, so phase is read and written on one
     * thread. It reposts itself each time, forming a loop.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps the phase: about 0.98 + 0.02 gives 1.0, which becomes 0. The jump
            // cannot be seen, because at phase 1 the first repeat fills the view exactly as the
            // photo does at phase 0.
            phase = (phase + PHASE_STEP) % 1f;
            invalidate();
            postDelayed(this, FRAME_MILLIS);
        }
    };

    public Gpu_image_WindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(3);
        frame.setColor(Color.WHITE);
    }

    /**
     * The folder that save writes to and MyCreationActivity lists.
     */
    public static File savedFolder(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setShape(int shape) {
        this.shape = shape;
        invalidate();
    }

    /**
     * Back to a rectangle with the zoom at its start. Animation stays on or off as it is.
     */
    public void restore() {
        shape = 6;
        phase = 0;
        invalidate();
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
        // Removing any pending tick first keeps at most one queued, so calling setAnimating(true)
        // twice does not double the speed.
        removeCallbacks(tick);
        if (animating) {
            postDelayed(tick, FRAME_MILLIS);
        }
    }

    public void toggleAnimation() {
        setAnimating(!animating);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawRepeats(canvas, getWidth(), getHeight(), phase);
    }

    private void drawRepeats(Canvas canvas, int width, int height, float phase) {
        // With no photo, nothing is drawn: the view stays empty and render returns an untouched
        // bitmap.
        if (bitmap == null) {
            return;
        }
        // The photo is cropped to the view's proportions, so that it fills the view undistorted.
        Rect source = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Cross-multiplying compares aspect ratios without dividing. For a 40x60 photo in a
        // 100x100 view, 4000 > 6000 is false, so the else branch trims (60 - 40) / 2 = 10 rows
        // from the top and the bottom, leaving a 40x40 source.
        if (bitmap.getWidth() * height > width * bitmap.getHeight()) {
            source.inset((bitmap.getWidth() - bitmap.getHeight() * width / height) / 2, 0);
        } else {
            source.inset(0, (bitmap.getHeight() - bitmap.getWidth() * height / width) / 2);
        }
        canvas.drawBitmap(bitmap, source, new RectF(0, 0, width, height), paint);
        // Each clipPath in the loop narrows the clip further and is never undone inside the loop.
        // Each window is therefore drawn only inside all the larger shapes as well, and restore
        // drops every clip at the end.
        canvas.save();
        // Repeat k is drawn at SCALE^(k - phase): as phase nears 1, repeat 1 fills the view.
        for (float scale = (float) Math.pow(SCALE, 1 - phase); width * scale >= 4; scale *= SCALE) {
            RectF window = new RectF(0, 0, width * scale, height * scale);
            window.offset((width - window.width()) / 2, (height - window.height()) / 2);
            Path path = windowPath(window);
            canvas.clipPath(path);
            canvas.drawBitmap(bitmap, source, window, paint);
            // The outline is drawn while its own clip is still set, so only the inner half of the
            // 3-pixel stroke shows.
            canvas.drawPath(path, frame);
        }
        canvas.restore();
    }

    private Path windowPath(RectF r) {
        Path path = new Path();
        float w = r.width(), h = r.height();
        switch (shape) {
            case 1:
                // The heart starts at a notch 25% of the way down. Two curves bulge out to a side
                // at 30% height and meet at the bottom centre, and the right lobe mirrors the
                // left.
                path.moveTo(r.centerX(), r.top + h * 0.25f);
                path.cubicTo(r.centerX(), r.top, r.left, r.top, r.left, r.top + h * 0.3f);
                path.cubicTo(r.left, r.top + h * 0.6f, r.centerX(), r.top + h * 0.75f, r.centerX(), r.bottom);
                path.cubicTo(r.centerX(), r.top + h * 0.75f, r.right, r.top + h * 0.6f, r.right, r.top + h * 0.3f);
                path.cubicTo(r.right, r.top, r.centerX(), r.top, r.centerX(), r.top + h * 0.25f);
                break;
            case 2:
                // The diameter is the shorter side, so in a non-square window the circle leaves
                // gaps at the ends of the longer side.
                path.addCircle(r.centerX(), r.centerY(), Math.min(w, h) / 2, Path.Direction.CW);
                break;
            case 3:
                // Three rows of bricks, the middle row offset by half a brick, with mortar between.
                float gap = w / 40;
                for (int row = 0; row < 3; row++) {
                    // Rows 0 and 2 take x = 0 and w/2, giving two bricks each. Row 1 takes x =
                    // -w/4, w/4 and 3w/4, and the max and min clamps give three bricks that split
                    // at w/4 and 3w/4. For w = 200 the gap is 5, so the mortar between bricks is
                    // 10 pixels wide.
                    for (float x = row == 1 ? -w / 4 : 0; x < w; x += w / 2) {
                        path.addRect(r.left + Math.max(x, 0) + gap, r.top + row * h / 3 + gap,
                                r.left + Math.min(x + w / 2, w) - gap, r.top + (row + 1) * h / 3 - gap,
                                Path.Direction.CW);
                    }
                }
                break;
            case 4:
                // Unlike the circle, the oval fills the whole window rectangle.
                path.addOval(r, Path.Direction.CW);
                break;
            case 5:
                path.moveTo(r.centerX(), r.top);
                path.lineTo(r.right, r.bottom);
                path.lineTo(r.left, r.bottom);
                break;
            default:
                // Code 6 and any unknown code both fall to this case.
                path.addRect(r, Path.Direction.CW);
                break;
        }
        // The triangle's third side comes only from this close. For the shapes added whole, close
        // adds nothing.
        path.close();
        return path;
    }

    /**
     * Renders at any size, independent of the view's current size, through the same code that
     * onDraw uses.
     */
    private Bitmap render(int width, int height, float phase) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawRepeats(new Canvas(picture), width, height, phase);
        return picture;
    }

    /**
     * Writes a new file to savedFolder: a GIF of one zoom cycle when animating and gif is true,
     * else a JPEG of the picture as it stands. Its path goes to PhotoActivity.savedPath.
     */
    public String save(boolean gif) throws IOException {
        // A GIF request while still gives a JPEG.
        boolean animated = gif && animating;
        File folder = savedFolder(getContext());
        folder.mkdirs();
        // Millisecond names put files in the order they were saved.
        File file = new File(folder, System.currentTimeMillis() + (animated ? ".gif" : ".jpg"));
        OutputStream out = new FileOutputStream(file);
        try {
            if (animated) {
                // A 1080x1920 view gives 240 * 1080 / 1920 = 135 by 240; the integer division
                // rounds down.
                int width = GIF_SIZE * getWidth() / Math.max(getWidth(), getHeight());
                int height = GIF_SIZE * getHeight() / Math.max(getWidth(), getHeight());
                // The last argument is the loop count, and 0 makes the GIF repeat forever.
                GifEncoder encoder = new GifEncoder(out, width, height, 0);
                // One buffer serves every frame, refilled by getPixels with a stride of width.
                int[] pixels = new int[width * height];
                for (int i = 0; i < GIF_FRAMES; i++) {
                    // Phase 1 is left out because it looks the same as phase 0, so the GIF's loop
                    // joins without a jump.
                    render(width, height, (float) i / GIF_FRAMES).getPixels(pixels, 0, width, 0, 0, width, height);
                    encoder.addImage(pixels, width, new ImageOptions().setDelay(100, TimeUnit.MILLISECONDS));
                }
                // finishEncoding writes the end of the GIF and must come before the stream closes.
                encoder.finishEncoding();
            } else {
                // The JPEG is written at quality 90, at full view size, with the live phase, so it
                // captures the moment of the save.
                render(getWidth(), getHeight(), phase).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } finally {
            // The finally block closes the stream even when encoding throws.
            out.close();
        }
        // An exception above skips this line, so savedPath is set only after a completed write.
        PhotoActivity.savedPath = file.getPath();
        return file.getPath();
    }
}
