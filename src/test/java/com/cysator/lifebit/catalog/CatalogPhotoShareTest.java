/*
 * Drives the product detail screen's share flow under Robolectric. Tapping share must start a
 * camera capture aimed at a FileProvider URI, and the test acts as the camera by writing a JPEG to
 * the file behind that URI. setUp loads the catalogue, moves external storage, empties
 * FileProvider's cache of path strategies and opens the detail screen for one E-code. askCamera is
 * the shared first step of both tests. providedFile maps a provider URI back to its file, so the
 * test can write the camera's output and read the shared stream.
 */
package com.cysator.lifebit.catalog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.cysator.lifebit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CatalogPhotoShareTest {

    /**
     * The detail screen built in setUp; every test drives this instance.
     */
    private Activity detail;

    @Before
    public void setUp() {
        // what a phone does for an app whose target is 24 or more: a file:// URI handed to another app kills it
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        // Fills SingletonCatalogE before the detail screen is built, so the screen starts with the
        // catalogue rows already loaded.
        CatalogScreens.loadCatalogue();
        // the phone's storage: the app's folder Android/data/PACKAGE lies on the external storage
        File appFolder = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // Sets external storage to the directory three levels above the app's files directory, so
        // the app's folder lies inside it.
        ShadowEnvironment.setExternalStorageDirectory(appFolder.getParentFile().getParentFile().getParentFile().toPath());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Names the product to show by its E-code from the catalogue loaded above.
        Intent intent = new Intent().putExtra(ProductsListAdapter.INTENT_EXTRA_STRING_E_CODE, "E 100");
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be clicked.
        detail = Robolectric.buildActivity(ResultSearchProductActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        // The StrictMode switch is static, so it is turned off again to keep it out of later tests
        // in the same JVM.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
    }

    /**
     * Clicks share and returns the camera request it started. The image-capture action and the
     * write-URI grant are required: without the grant the camera app could not write to the
     * content URI.
     */
    private ShadowActivity.IntentForResult askCamera() {
        detail.findViewById(R.id.viewShare).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertTrue((camera.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        return camera;
    }

    @Test
    public void photoIsScaledTurnedUprightCaptionedAndShared() throws Exception {
        ShadowActivity.IntentForResult camera = askCamera();

        // the camera: a landscape JPEG taken with the phone held upright, written where the app asked
        File jpeg = File.createTempFile("camera", ".jpg");
        // The picture is 1600×1200, landscape. Rotate-90 EXIF makes it 1200×1600 upright, and the
        // screen halves each side to 600×800.
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        ExifInterface exif = new ExifInterface(jpeg.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // REPLACE_EXISTING is needed because the app has already created the target file, as the
        // non-empty Pictures folder in the cancel test shows.
        Files.copy(jpeg.toPath(), providedFile(output).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // RESULT_OK with null data: the camera was given EXTRA_OUTPUT, so the app reads the file
        // it chose, not a returned intent.
        shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Runs the posted work so the dialog exists before it is looked up by tag.
        ShadowLooper.idleMainLooper();

        DialogFragment dialog = (DialogFragment) detail.getFragmentManager().findFragmentByTag("dialog");
        ImageView picture = (ImageView) dialog.getDialog().findViewById(R.id.imagePicture);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertEquals(600, shown.getWidth());
        assertEquals(800, shown.getHeight());
        // Robolectric's shadow bitmap records its drawing operations in its description. Finding
        // ic_launcher there shows the launcher icon was drawn onto the photo.
        assertTrue(shadowOf(shown).getDescription().contains("ic_launcher"));

        // butDialogLogin is this dialog's confirm button; clicking it starts the share.
        dialog.getDialog().findViewById(R.id.butDialogLogin).performClick();
        ShadowLooper.idleMainLooper();
        // The send intent is wrapped in a chooser, so the ACTION_SEND intent sits in EXTRA_INTENT.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());

        // the receiving app reads the captioned photo
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Decoding gives 600×800, not 1600×1200, so the shared file holds the scaled, upright
        // bitmap rather than the camera's original.
        Bitmap received = BitmapFactory.decodeFile(providedFile(stream).getAbsolutePath());
        assertEquals(600, received.getWidth());
        assertEquals(800, received.getHeight());
        // Either state shows the dialog was dismissed after sharing; which one holds depends on
        // whether the removal has run yet.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    /** The file that the app's FileProvider opens for the URI (Robolectric can't open its descriptor on Java 17). */
    private File providedFile(Uri uri) {
        // Resolves the URI's authority to the provider's path strategy, which then maps the URI's
        // path to a file in the configured folders.
        Object paths = ReflectionHelpers.callStaticMethod(FileProvider.class, "getPathStrategy",
                ClassParameter.from(Context.class, detail), ClassParameter.from(String.class, uri.getAuthority()));
        return ReflectionHelpers.callInstanceMethod(paths, "getFileForUri", ClassParameter.from(Uri.class, uri));
    }

    @Test
    public void cancelledCameraLeavesNoPhotoBehind() {
        ShadowActivity.IntentForResult camera = askCamera();
        File pictures = detail.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Asking for the camera has already created the target file in the app's Pictures folder.
        assertNotEquals(0, pictures.listFiles().length);

        shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        // A cancelled capture deletes that file and shows no dialog.
        assertEquals(0, pictures.listFiles().length);
        assertEquals(null, detail.getFragmentManager().findFragmentByTag("dialog"));
    }
}
