/*
 * Drives the gallery grid activity under Robolectric, with a new activity built for each test
 * through the field initializers. Tests tap or long-press cells, then read what the screen did
 * from the shadows: started intents, permission requests, dialogs and toasts. Thumbnails decode on
 * a background thread and reach the views through the main looper, so the grid test sleeps briefly
 * and idles that looper until a drawable appears. read, longPressAndPick, assertSetAsChooser,
 * PHOTO_2 and STORAGE are shared with PhotoViewerTest.
 */
package com.ixlerel.dev897475.app1037609;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** The photo grid: thumbnails, the viewer, Share and Set as wallpaper from a long-press. */
@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryTest {

    /**
     * The asset behind the grid's cell at index 1, as the Share test checks.
     */
    static final String PHOTO_2 = "Photogallery_1606315037_94b09ea6ba/gallery_1/photo2.jpg";
    /**
     * The one permission that Set as wallpaper requests and that the tests grant or deny.
     */
    static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test gets its own set-up grid activity.
     */
    private final Photogallery_1606315037_94b09ea6ba grid =
            Robolectric.buildActivity(Photogallery_1606315037_94b09ea6ba.class).setup().get();
    private final RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1; the stream is closed here, so each
        // call needs a stream of its own.
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Long-presses a view and picks the context menu item with the given title. */
    static void longPressAndPick(android.view.View view, String title) {
        assertTrue(view.performLongClick());
        // Idling runs posted work so the context menu dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            if (title.equals(((android.view.MenuItem) menu.getListView().getItemAtPosition(i)).getTitle().toString())) {
                // Idling after the click lets the screen finish its reaction, such as a started
                // intent or permission request, before the caller asserts.
                menu.getListView().performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + title);
    }

    /** The set-as chooser: ACTION_ATTACH_DATA on the MediaStore entry of the copy in Pictures. */
    static void assertSetAsChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // Only the prefix is checked, because the id appended to the MediaStore base URI is not
        // known in advance.
        assertTrue(setAs.getDataString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        // The copy lies in the app's folder under Pictures.
        File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one entry: any other folder or file under Pictures fails this check.
        assertEquals(1, folders.length);
        assertTrue(new File(folders[0], "wallpaper.jpg").exists());
    }

    @Test
    public void gridShowsOneThumbnailPerPhotoInColumnsThatFitTheWidth() throws Exception {
        // Three children, one for each photo of the gallery.
        assertEquals(3, recycler.getChildCount());
        // The default 320x470 screen: thumbnails of a third of 320 fit 3.02 times, so 4 columns.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            // Waits up to 50 rounds of 20 ms, one second, for the decoder thread; each idle
            // delivers any result posted to the main looper.
            for (int wait = 0; wait < 50 && thumbnail.getDrawable() == null; wait++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(thumbnail.getDrawable());
            // A null tag shows the decoded photo reached the view through the path that clears the
            // tag.
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        recycler.getChildAt(1).performClick();
        Intent viewer = shadowOf(grid).getNextStartedActivity();
        assertEquals(Photogallery_1606315037_94b09ea6ba_Content.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the tapped cell's position, 1 here, in the index_position extra.
        assertEquals(1, viewer.getIntExtra("index_position", -1));
    }

    @Test
    public void shareSendsTheProviderUriThatServesThePhoto() throws Exception {
        longPressAndPick(recycler.getChildAt(1), "Share");
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority followed by the asset path, which FileAssetProvider turns back into the
        // asset by dropping the leading slash.
        assertEquals("content://com.ixlerel.dev897475.app1037609.provider.FileAssetProvider/" + PHOTO_2, stream.toString());
        assertEquals("image/jpeg", app.getContentResolver().getType(stream));
        // The bytes served through the provider match the asset's own bytes.
        assertArrayEquals(read(app.getAssets().open(PHOTO_2)), read(app.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void setAsWallpaperAsksForStorageThenCopiesThePhotoAndOffersSetAs() {
        longPressAndPick(recycler.getChildAt(1), "Set as wallpaper");
        ShadowActivity.PermissionsRequest request = shadowOf(grid).getLastRequestedPermission();
        // Code 2 marks the storage request; the results below are delivered with the same code.
        assertEquals(2, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Taken off the queue so later getNextStartedActivity calls see only what the permission
        // results cause.
        shadowOf(grid).getNextStartedActivity(); // the system's permission screen

        grid.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_DENIED });
        // After a denial nothing is started.
        assertNull(shadowOf(grid).getNextStartedActivity());

        // The grant is also recorded in the application shadow, so a permission check made while
        // handling the result passes.
        shadowOf(app).grantPermissions(STORAGE);
        grid.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_GRANTED });
        assertSetAsChooser(shadowOf(grid).getNextStartedActivity());
    }

    @Test
    public void rationaleComesBeforeTheStorageRequest() {
        // With a rationale due, the screen shows a dialog first and requests the permission only
        // after its positive button.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        longPressAndPick(recycler.getChildAt(0), "Set as wallpaper");
        // No request yet while the rationale dialog is showing.
        assertNull(shadowOf(grid).getLastRequestedPermission());
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
    }

    @Test
    public void wallpaperChangedToastsOnlyAfterThisScreenWroteTheWallpaper() {
        // A wallpaper broadcast before this screen wrote anything gives no toast.
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        // With no set-as app the photo is written as the wallpaper directly.
        shadowOf(app).checkActivities(true);
        shadowOf(app).grantPermissions(STORAGE);
        longPressAndPick(recycler.getChildAt(2), "Set as wallpaper");
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The toast follows the broadcast only because this screen wrote the wallpaper just
        // before.
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }
}
