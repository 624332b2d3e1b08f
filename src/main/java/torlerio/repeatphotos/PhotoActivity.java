/*
 * The editing screen shows the picked bitmap in a Gpu_image_WindowView, where the user picks a
 * shape, toggles animation and saves. The bitmap is not set in onCreate. LayoutListener hands over
 * MainActivity.selectedBitmap after the view's first layout. Shape handlers pass a code to the
 * view and highlight their own button by first resetting every button image. Saving runs in
 * SaveTask off the UI thread; on success ShowActivity opens with the static savedPath. Back always
 * opens a new MainActivity.
 */
package torlerio.repeatphotos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.IOException;

import torlerio.repeatphotos.file.Gpu_image_WindowView;

public class PhotoActivity extends Activity {

    /**
     * Static path that is passed to ShowActivity as the "gifPath" extra after a save; it starts as
     * null.
     */
    public static String savedPath = null;

    private ImageView backButton, animButton;
    ImageView saveButton;

    private ImageView rectButton, circleButton, ovalButton, triangleButton, heartButton, bricksButton,
            restoreButton;
    private Gpu_image_WindowView drawView;
    /**
     * Public static so the screen size can be read without a reference to this activity; it is
     * refreshed on each onCreate.
     */
    public static int screenWidth;
    public static int screenHeight;
    private String imgUrl;

    private InterstitialAd fbInterstitialAd;
    /**
     * Mirrors the animation state. It starts true to match setAnimating(true) in onCreate and
     * flips on each tap of the anim button.
     */
    boolean toggled = true;

    /**
     * Must run before resetShapeImages or any shape handler, since they dereference these fields.
     * The save and anim buttons are looked up separately in onCreate.
     */
    private void bindViews() {
        restoreButton = (ImageView) findViewById(R.id.restore);
        rectButton = (ImageView) findViewById(R.id.rect);
        circleButton = (ImageView) findViewById(R.id.circle);
        ovalButton = (ImageView) findViewById(R.id.oval);
        triangleButton = (ImageView) findViewById(R.id.tringle);
        heartButton = (ImageView) findViewById(R.id.heart);
        bricksButton = (ImageView) findViewById(R.id.bricks);
        backButton = (ImageView) findViewById(R.id.back);
    }

    private void startSave() {
        new SaveTask(this).execute();
    }

    /**
     * Puts the unpressed image on every shape button and the restore button. Each handler calls
     * this and then sets its own pressed image, so only one button shows as pressed.
     */
    private void resetShapeImages() {
        restoreButton.setImageResource(R.drawable.ic_replay);
        circleButton.setImageResource(R.drawable.circle);
        heartButton.setImageResource(R.drawable.heart);
        bricksButton.setImageResource(R.drawable.bricks);
        ovalButton.setImageResource(R.drawable.oval);
        rectButton.setImageResource(R.drawable.rectangle);
        triangleButton.setImageResource(R.drawable.triangle_unpresed);
    }

    @Override
    public void onBackPressed() {
        // Starts a new MainActivity and finishes, so the back button and the system back key
        // behave the same.
        startActivity(new Intent(PhotoActivity.this, MainActivity.class));
        finish();
    }

    /**
     * The shape handlers take a View so they fit the onClick attribute signature. Across the six
     * handlers, setShape receives 1 to 6, one distinct code each.
     */
    public void onClickBricks(View view) {
        drawView.setShape(3);
        resetShapeImages();
        bricksButton.setImageResource(R.drawable.bricbs_presed);
    }

    public void onClickCircle(View view) {
        drawView.setShape(2);
        resetShapeImages();
        circleButton.setImageResource(R.drawable.circle_presed);
    }

    public void onClickHeart(View view) {
        drawView.setShape(1);
        // Only this handler also calls invalidate directly after setShape.
        drawView.invalidate();
        resetShapeImages();
        heartButton.setImageResource(R.drawable.heart_presed);
    }

    public void onClickOval(View view) {
        drawView.setShape(4);
        resetShapeImages();
        ovalButton.setImageResource(R.drawable.oval_presed);
    }

    public void onClickRectangle(View view) {
        drawView.setShape(6);
        resetShapeImages();
        rectButton.setImageResource(R.drawable.rectangle_presed);
    }

    public void onClickRestore(View view) {
        // After restoring, the rectangle button is highlighted again, the same state onCreate sets
        // at start.
        drawView.restore();
        resetShapeImages();
        rectButton.setImageResource(R.drawable.rectangle_presed);
    }

    public void onClickTriangle(View view) {
        drawView.setShape(5);
        resetShapeImages();
        triangleButton.setImageResource(R.drawable.triangle_presed);
    }

    @SuppressLint("NewApi")
    @Override//////////////////////////////////////////////onCreate Method
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cru_infoactivity_photo_window);

        DisplayMetrics outMetrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        imgUrl = getIntent().getStringExtra("imgUrl");

        saveButton = (ImageView) findViewById(R.id.save);
        animButton = (ImageView) findViewById(R.id.anim);
        drawView = (Gpu_image_WindowView) findViewById(R.id.vieee);

        // HONEYCOMB is API 11, so from API 12 on this view is drawn on a software layer.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
            drawView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        bindViews();
        rectButton.setImageResource(R.drawable.rectangle_presed);
        // The bitmap is handed to the view only after layout, once the view has a measured size.
        drawView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
        drawView.setAnimating(true);

        animButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The background image and the toggled flag change together, and then the view
                // flips its own animation state.
                if (toggled) {
                    animButton.setBackgroundResource(R.drawable.toggle_unpresed);
                    toggled = false;
                } else {
                    animButton.setBackgroundResource(R.drawable.toggle_presed);
                    toggled = true;
                }

                drawView.toggleAnimation();
            }
        });

        saveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startSave();
            }
        });

        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
    }////////////////////////////////////////////OnCreate method closed

    /**
     * A one-shot layout listener that gives the drawing view the bitmap picked in MainActivity.
     */
    class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {


        final PhotoActivity owner;

        LayoutListener(PhotoActivity photoactivity) {
            owner = photoactivity;
        }

        public void onGlobalLayout() {
            // Removed first so that later layout passes do not set the bitmap again and discard
            // the user's changes.
            owner.drawView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            // Reads the static set by MainActivity.onActivityResult; a null value is passed to the
            // view as is.
            Bitmap bitmap = MainActivity.selectedBitmap;
            owner.drawView.setBitmap(bitmap);
            owner.drawView.invalidate();
        }
    }


    ///////////////////AsyncTask for saving


    class SaveTask extends AsyncTask<String, String, String> {

        /**
         * The progress dialog is created in onPreExecute and dismissed in showResult on both the
         * success and the failure path.
         */
        final PhotoActivity owner;
        ProgressDialog progressDialog;

        SaveTask(PhotoActivity photoactivity) {
            super();
            owner = photoactivity;
        }

        /**
         * Runs on the worker thread; params are ignored. A non-null string from
         * drawView.save(true) counts as success.
         */
        protected String saveImage(String[] params)
                throws IOException {
            return owner.drawView.save(true);
        }

        /**
         * Runs on the UI thread. A null result closes the progress dialog and tells the user;
         * otherwise ShowActivity is opened with savedPath.
         */
        protected void showResult(String result) {
            super.onPostExecute(result);
            if (result == null) {
                Log.e("save", "not save");
                progressDialog.dismiss();
                Toast.makeText(owner, "Photo could not be saved", Toast.LENGTH_SHORT).show();
                return;
            } else {
                Log.e("save", "save");
            }
            // Success path: the dialog is dismissed before ShowActivity starts, and this activity
            // stays on the back stack.
            progressDialog.dismiss();
            Intent i = new Intent(PhotoActivity.this, ShowActivity.class);
            // The extra carries the static savedPath rather than result, under the "gifPath" key
            // that ShowActivity reads.
            i.putExtra("gifPath", savedPath);
            Log.e("Path", savedPath);
            startActivity(i);
            showFbAd();
            Log.e("km", result + "saved");
        }

        /**
         * Runs on the UI thread before doInBackground. The dialog cannot be cancelled, which
         * blocks further taps until showResult dismisses it.
         */
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(owner);
            progressDialog.setMessage("Saving Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Turns an IOException into a null result, so showResult reports the failure with a toast.
         */
        protected String saveInBackground(String params[]) {
            String result;
            try {
                result = saveImage(params);
            } catch (IOException e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        protected void finishSave(String result) {
            showResult(result);
        }

        /**
         * The worker-thread step delegates through saveInBackground to saveImage. onPostExecute
         * then runs on the UI thread and delegates through finishSave to showResult.
         */
        protected String doInBackground(String params[]) {
            return saveInBackground(params);
        }

        protected void onPostExecute(String result) {
            finishSave(result);
        }
    }

    //Facebook Interstitial Ad

    private void loadFbAd() {
        // A new ad object is built and loaded on each onResume, replacing the previous one.
        fbInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));

        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        fbInterstitialAd.loadAd();
    }

    /**
     * Shows the ad only if it has finished loading; otherwise it does nothing.
     */
    private void showFbAd() {
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFbAd();
    }
}
