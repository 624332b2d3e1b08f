// Stand-in for android-gif-drawable's GifImageView, whose native decoder cannot load on the JVM:
// a plain ImageView, which shows a GIF file given to setImageURI.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Unlike the library's view, no GifDrawable is made from src or background attributes; ImageView
 * handles them as it would any image.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
