/*
 * The home screen lets the user pick a photo from the gallery, open the camera screen, or open the
 * creations screen, and it shows interstitial ads around these actions. The start button opens a
 * chooser dialog that cannot be cancelled. A gallery pick comes back through onActivityResult
 * under request code 10. There it is decoded into the static selectedBitmap and selectedUri
 * fields, and PhotoActivity reads the bitmap after this activity starts it and finishes. The
 * Google interstitial is created once in onCreate and reloaded after each close. The Facebook
 * interstitial is rebuilt on every onResume, and both are shown only when already loaded.
 */
package torlerio.repeatphotos;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends Activity {

    /**
     * Built once in onCreate. showInterstitialAd checks that it is loaded, so an ad still loading
     * is skipped rather than waited for.
     */
    private InterstitialAd interstitialAd;
    ImageView startButton, creationButton;

    /**
     * Static so that PhotoActivity can read it after this activity has finished. It is set from
     * the picked picture and is null when decoding failed.
     */
    public static Bitmap selectedBitmap;
    public static Uri selectedUri;
    /**
     * Kept in a field because onActivityResult dismisses it after a successful pick, which relies
     * on showPickerDialog having run first in this instance.
     */
    private Dialog dialog;


    @Override////////////////////////////// On Create Method
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.cru_infoactivity_main);

        // The ad object must exist before loadAd runs, because loadAd dereferences this field.
        interstitialAd = createInterstitialAd();
        loadAd();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        startButton = (ImageView) findViewById(R.id.start);
        creationButton = (ImageView) findViewById(R.id.btn_creation);

        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickerDialog(R.style.DialogAnimation);
            }
        });

        creationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the creations screen, shows the Facebook ad if one is loaded, then
                // finishes so this screen is not left underneath.
                startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
                showFbAd();
                finish();
            }
        });

    }///////////////////////////////////////////////OnCreate Method closed

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled pick leaves the chooser dialog open.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                // 10 is the request code that pickImage passes to startActivityForResult.
                case 10:
                    selectedUri = data.getData();
                    try {
                        // If the picture cannot be opened or decoded, the user is told and the
                        // chooser dialog stays open, as after a cancelled pick.
                        InputStream in = getContentResolver().openInputStream(selectedUri);
                        selectedBitmap = BitmapFactory.decodeStream(in);
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        selectedBitmap = null;
                    }
                    // decodeStream returns null for data it cannot decode, so this one check
                    // covers both that case and the I/O failure above.
                    if (selectedBitmap == null) {
                        Toast.makeText(this, "Photo could not be opened", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // PhotoActivity's back button later opens a fresh MainActivity, because this
                    // one finishes here.
                    dialog.dismiss();
                    startActivity(new Intent(MainActivity.this, PhotoActivity.class));
                    finish();
                    break;
                default:
                    break;
            }
    }

    /**
     * Builds and shows the chooser; animations is a style resource applied as the window
     * animation. Because it is not cancelable, only the close icon, the camera button or a
     * successful gallery pick close it.
     */
    private void showPickerDialog(int animations) {
        dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dailog);
        dialog.getWindow().getAttributes().windowAnimations = animations;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        ImageView galeryBtn = (ImageView) dialog
                .findViewById(R.id.iv_Gallery);
        ImageView cameraBtn = (ImageView) dialog
                .findViewById(R.id.iv_Camera);
        ImageView dialogClose = (ImageView) dialog
                .findViewById(R.id.dailog_close);


        galeryBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Runtime permission checks exist only from API 23. On earlier versions the
                // manifest grant is enough, so the picker opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        pickImage();
                    } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Asks for the permission with request code 3; this tap does not open the
                        // picker.
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                    }
                } else {
                    pickImage();
                }


            }
        });

        cameraBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Unlike the gallery path, this activity is not finished here, only the dialog is
                // closed.
                startActivity(new Intent(MainActivity.this, CameraActivity.class));
                showInterstitialAd();
                dialog.dismiss();
            }
        });

        dialogClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }


    private void pickImage() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, 10);
        showInterstitialAd();
    }

    @Override
    public void onBackPressed() {
        // Closes the app screen directly, with no ad and no confirmation.
        finish();
    }


    //////////////////Interstitial ad

    private InterstitialAd createInterstitialAd() {
        // Only onAdClosed does work: it starts the next load so that a later showInterstitialAd
        // call can find an ad ready.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {

            }


            @Override
            public void onAdClosed() {
                loadAd();
            }
        });
        return interstitialAd;
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Uses a plain request with no targeting options.
        interstitialAd.loadAd(adRequest);
    }


    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    //Facebook Interstitial Ad

    private com.facebook.ads.InterstitialAd fbInterstitialAd;

    private void loadFbAd() {
        // Each call replaces the previous ad object with a new one and starts a fresh load; the
        // listener callbacks are empty.
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fb_interstitial));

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

    private void showFbAd() {
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the Facebook ad is rebuilt each time the screen returns to the
        // front.
        loadFbAd();
    }

}
