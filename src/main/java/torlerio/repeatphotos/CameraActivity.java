/*
 * Starts the camera app for one capture, stores the returned bitmap in MainActivity.selectedBitmap
 * and opens PhotoActivity. It always finishes itself after the result, so it never stays on the
 * back stack.
 */
package torlerio.repeatphotos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Takes one photo through the device's camera app and hands it to PhotoActivity through
 * MainActivity.selectedBitmap, as the gallery pick does.
 */
public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 20 is not checked: this activity asks for nothing else.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 20);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture only finishes, which returns to MainActivity.
        if (resultCode == RESULT_OK) {
            // With no EXTRA_OUTPUT in the request, the camera app returns a small bitmap in the
            // "data" extra. It is stored before PhotoActivity starts, because that screen takes
            // its photo from this static.
            MainActivity.selectedBitmap = (Bitmap) data.getExtras().get("data");
            startActivity(new Intent(CameraActivity.this, PhotoActivity.class));
        }
        finish();
    }
}
