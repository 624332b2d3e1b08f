/*
 * The result screen displays the saved file named by the "gifPath" extra, in a plain ImageView for
 * ".jpg" paths or a GifImageView for ".gif" paths. From here the file can be shared, deleted or
 * left via back. Share sends the file URI through a chooser with text built from ShareInfo. A
 * successful delete returns to MainActivity. Back always starts a new MainActivity and finishes
 * this one.
 */
package torlerio.repeatphotos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

import unnamed.ShareInfo;

public class ShowActivity extends Activity {

    ImageView imageView;
    Intent intent;
    ImageView shareButton,deleteButton, backButton;
    String gifPath;
    private GifImageView gifView;
    int layoutWidth;
    int layoutHeight;
    int screenWidth;
    int screenHeight;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cru_infoactivity_show);

        shareButton = (ImageView) findViewById(R.id.share);
        deleteButton = (ImageView) findViewById(R.id.delete);
        backButton = (ImageView) findViewById(R.id.back);

        DisplayMetrics outMetrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        intent = getIntent();

        // The code below calls contains on this value, so the extra must be present.
        gifPath = intent.getStringExtra("gifPath");

        imageView = (ImageView) findViewById(R.id.img);
        gifView = (GifImageView) findViewById(R.id.gifimg);


        // contains matches the extension anywhere in the path, and ".jpg" is tested first. For
        // example, "/x/a.jpg" shows in the ImageView, while a path with neither extension leaves
        // both views as the layout set them.
        if (gifPath.contains(".jpg")){
            gifView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageURI(Uri.fromFile(new File(gifPath)));
        }else
        if (gifPath.contains(".gif")){
            imageView.setVisibility(View.GONE);
            gifView.setVisibility(View.VISIBLE);
            gifView.setImageURI(Uri.fromFile(new File(gifPath)));
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        shareButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent share = new Intent(Intent.ACTION_SEND);
                // Any path without ".jpg" is shared as image/gif.
                share.setType(gifPath.contains(".jpg") ? "image/jpeg" : "image/gif");
                share.putExtra(Intent.EXTRA_TEXT, ShareInfo.message + "Created By:" + ShareInfo.author);
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(gifPath)));
                startActivity(Intent.createChooser(share, "Share Gif"));


            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                File file = new File(gifPath);
                // A missing file does nothing. A failed delete is only logged and the screen
                // stays, while a successful delete shows a toast and goes home.
                if (file.exists()) {
                    if (file.delete()) {
                        Toast.makeText(getApplicationContext(), "Photo Deleted Succesfully", Toast.LENGTH_SHORT).show();
                        Log.e("-->", "file Deleted :" + gifPath);
                        onBackPressed();
                    } else {
                        Log.e("-->", "file not Deleted :" + gifPath);
                    }

                }


            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starts a new MainActivity, so returning never depends on what is under this screen on
        // the back stack.
        startActivity(new Intent(ShowActivity.this, MainActivity.class));
        finish();
    }
}
