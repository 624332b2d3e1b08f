/*
 * Robolectric tests of the start screen: the chooser dialog, a gallery pick with permission
 * granted or denied, a capture through CameraActivity, and the list of saved files in
 * MyCreationActivity. Each test clicks real views, reads the intents the activities queued through
 * their shadows, and answers them with receiveResult. JUnit builds the main field anew for each
 * test, but the static MainActivity.selectedBitmap carries over, so each test checks it only after
 * setting it.
 */
package torlerio.repeatphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import torlerio.repeatphotos.file.Gpu_image_WindowView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() runs create, start and resume, so the views can be clicked at once.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    private Dialog openChooser() {
        main.findViewById(R.id.start).performClick();
        // The chooser is the most recently shown dialog after the start click.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Shared with ShowActivityTest. getNextStartedActivity removes the intent it returns, so each
     * call reads the next started activity.
     */
    static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startScreenOpensChooserThatCloses() {
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_creation).getVisibility());
        Dialog dialog = openChooser();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dailog_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void galleryPickOpensPhotoActivity() throws Exception {
        // Granting the permission makes the gallery button start the pick instead of asking for
        // it.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Dialog dialog = openChooser();
        dialog.findViewById(R.id.iv_Gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(10, pick.requestCode);
        // Robolectric records a for-result start in the plain started queue as well. This drains
        // the pick intent, so startedClass below reads PhotoActivity.
        shadowOf(main).getNextStartedActivity();

        // A cancelled pick leaves the chooser open.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(dialog.isShowing());

        // The helper writes a 30x20 JPEG, which is where the width of 30 checked below comes from.
        File photo = ShowActivityTest.jpeg(File.createTempFile("photo", ".jpg"));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertFalse(dialog.isShowing());
        assertEquals(PhotoActivity.class.getName(), startedClass(main));
        assertEquals(30, MainActivity.selectedBitmap.getWidth());
    }

    @Test
    public void galleryWithoutPermissionRequestsIt() {
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        openChooser().findViewById(R.id.iv_Gallery).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Activity.requestPermissions goes through startActivityForResult, so request code 3
        // belongs to the permission request. The null that follows shows no gallery pick was
        // started.
        assertEquals(3, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void cameraPhotoOpensPhotoActivity() {
        openChooser().findViewById(R.id.iv_Camera).performClick();
        Intent cameraScreen = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), cameraScreen.getComponent().getClassName());

        // CameraActivity is built from the very intent the main screen sent.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraScreen).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // Drains the capture intent so the next started activity read is PhotoActivity.
        shadowOf(camera).getNextStartedActivity();
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888)));
        assertEquals(7, MainActivity.selectedBitmap.getWidth());
        assertEquals(PhotoActivity.class.getName(), startedClass(camera));
        assertTrue(camera.isFinishing());

        // A second instance tests the cancel path, with its own capture intent drained first.
        CameraActivity cancelled = Robolectric.buildActivity(CameraActivity.class, cameraScreen).setup().get();
        shadowOf(cancelled).getNextStartedActivity();
        shadowOf(cancelled).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        // After a cancel nothing is started, only finish.
        assertNull(shadowOf(cancelled).getNextStartedActivity());
    }

    @Test
    public void myCreationsListsSavedFilesNewestFirst() throws Exception {
        main.findViewById(R.id.btn_creation).performClick();
        Intent creationScreen = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCreationActivity.class.getName(), creationScreen.getComponent().getClassName());
        // The main screen finishes on the way to this list, matching MyCreationActivity's
        // onBackPressed, which starts a new one.
        assertTrue(main.isFinishing());
        MyCreationActivity empty = Robolectric.buildActivity(MyCreationActivity.class, creationScreen).setup().get();
        assertEquals(0, ((GridView) empty.findViewById(R.id.grid)).getCount());

        File folder = Gpu_image_WindowView.savedFolder(main);
        folder.mkdirs();
        // The older file, dated 1000, should come second in the grid.
        ShowActivityTest.jpeg(new File(folder, "1.jpg")).setLastModified(1000);
        File newer = ShowActivityTest.gif(new File(folder, "2.gif"));
        newer.setLastModified(2000);
        // A new instance is needed because files are read only in onCreate.
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class, creationScreen).setup().get();
        GridView grid = (GridView) creations.findViewById(R.id.grid);
        assertEquals(2, grid.getCount());
        // A null convertView makes getView build a new cell and load the JPEG into it.
        assertTrue(((ImageView) grid.getAdapter().getView(0, null, grid)).getDrawable() != null);
        shadowOf(grid).performItemClick(0);
        // Position 0 is the newer GIF, so its path is the one sent.
        assertEquals(newer.getPath(), shadowOf(creations).getNextStartedActivity().getStringExtra("gifPath"));
    }
}
