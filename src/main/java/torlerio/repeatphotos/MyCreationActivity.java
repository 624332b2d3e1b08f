/*
 * Builds a grid from the files in Gpu_image_WindowView.savedFolder, sorted by last-modified time
 * with the newest first. Each cell is a 240-pixel-high, centre-cropped thumbnail loaded from the
 * file's URI. The adapter and the click listener share the same sorted files array, so a grid
 * position names the same file in both. A tap sends that file's path to ShowActivity, and going
 * back starts a fresh MainActivity.
 */
package torlerio.repeatphotos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import torlerio.repeatphotos.file.Gpu_image_WindowView;

/**
 * Lists the saved pictures, newest first. A tap opens one in ShowActivity.
 */
public class MyCreationActivity extends Activity {

    private GridView grid;
    private ImageView backButton;
    private File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cru_infoactivity_my_creation);

        grid = (GridView) findViewById(R.id.grid);
        backButton = (ImageView) findViewById(R.id.back);

        // listFiles gives null while the folder has not been made by a first save.
        files = Gpu_image_WindowView.savedFolder(this).listFiles();
        if (files == null) {
            files = new File[0];
        }
        // Comparing b before a gives descending order, so a file modified at 2000 comes ahead of
        // one modified at 1000. Long.compare avoids the overflow that subtracting two timestamps
        // could cause.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        // Resource id 0 is never inflated, because getView is overridden and builds its own
        // ImageView.
        grid.setAdapter(new ArrayAdapter<File>(this, 0, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused, and every property is set again below, so it keeps
                // nothing from the file it showed before.
                ImageView cell = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                cell.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
                cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.setImageURI(Uri.fromFile(getItem(position)));
                return cell;
            }
        });

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(MyCreationActivity.this, ShowActivity.class);
                // The folder holds both .jpg and .gif saves, and both are passed under this one
                // extra name.
                i.putExtra("gifPath", files[position].getPath());
                startActivity(i);
            }
        });

        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The on-screen back arrow goes through the same handler as the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // MainActivity finished itself on the way here, so a new one is started.
        startActivity(new Intent(MyCreationActivity.this, MainActivity.class));
        // Finishing keeps this screen off the stack, so pressing back in MainActivity does not
        // return here.
        finish();
    }
}
