/*
 * Opens the photo viewer activity at index 1 through the index_position extra, with a new
 * controller set up for each test. Page views are found through the adapter's fragmentCache by
 * page index, after idling the main looper so pending fragment work is done. The tests cover
 * titles and photo loading, paging, the captions toggle across live pages and recreation, Share
 * from the menu and the photo's context menu, and Set as wallpaper through the rationale, the
 * permission and the menu. The read, long-press, chooser and permission helpers come from
 * PhotoGalleryTest.
 */
package com.ixlerel.dev897475.app1037609;

import static com.ixlerel.dev897475.app1037609.PhotoGalleryTest.STORAGE;
import static com.ixlerel.dev897475.app1037609.PhotoGalleryTest.assertSetAsChooser;
import static com.ixlerel.dev897475.app1037609.PhotoGalleryTest.longPressAndPick;
import static com.ixlerel.dev897475.app1037609.PhotoGalleryTest.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The photo viewer: pages, captions, Share and Set as wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * setup runs the activity up to resumed, so its pager and pages exist when a test starts.
     */
    private final ActivityController<Photogallery_1606315037_94b09ea6ba_Content> controller =
            Robolectric.buildActivity(Photogallery_1606315037_94b09ea6ba_Content.class,
                    new Intent(app, Photogallery_1606315037_94b09ea6ba_Content.class).putExtra("index_position", 1))
                    .setup();

    private View page(int index) {
        // Idles first so fragments the pager added are attached and have views.
        shadowOf(Looper.getMainLooper()).idle();
        // With the pager's default offscreen limit of one, pages 0 to 2 around current item 1 are
        // created, so those indices are present.
        Fragment fragment = controller.get().gPhotoAdapter.fragmentCache.get(index).get();
        return fragment.getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int captions(View page) {
        return page.findViewById(R.id.caption_panel).getVisibility();
    }

    @Test
    public void opensAtTheTappedPhotoAndPagesOn() throws Exception {
        assertEquals(1, controller.get().gPager.getCurrentItem());
        View page = page(1);
        // Page 1 shows the title and caption of the photo at that index.
        assertEquals("Green", text(page, R.id.photo_title));
        assertEquals("A green placeholder photo", text(page, R.id.photo_caption));
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // Same bounded wait as the grid test: up to one second for the background decode to be
        // posted.
        for (int wait = 0; wait < 50 && photo.getDrawable() == null; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(photo.getDrawable());

        controller.get().gPager.setCurrentItem(2);
        // Paging to 2 shows the next photo's title.
        assertEquals("Blue", text(page(2), R.id.photo_title));
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        // clickMenuItem returns true when the menu handled the item; the first toggle hides
        // captions, which start visible.
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
        for (int i = 0; i < 3; i++) {
            // Every live page changes, not only the current one.
            assertEquals(View.GONE, captions(page(i)));
        }
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, captions(page(0)));
        // The second toggle shows captions again on the pages beside the current one.
        assertEquals(View.VISIBLE, captions(page(2)));

        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        controller.recreate();
        // Hidden once more before recreate, so the rebuilt page 1 must come back with its captions
        // hidden.
        assertEquals(View.GONE, captions(page(1)));
    }

    @Test
    public void shareCopiesThePhotoAndSendsItsFileProviderUri() throws Exception {
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The receiving app needs the read grant to open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A different authority from FileAssetProvider's; reading the URI back must still give the
        // asset's bytes.
        assertEquals("com.ixlerel.dev897475.app1037609.provider", stream.getAuthority());
        assertArrayEquals(read(app.getAssets().open(PhotoGalleryTest.PHOTO_2)),
                read(app.getContentResolver().openInputStream(stream)));

        // The photo's context menu also offers Share; only the action of the send intent is
        // checked here.
        longPressAndPick(page(1).findViewById(R.id.photo), "Share");
        assertEquals(Intent.ACTION_SEND,
                ((Intent) shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void setAsWallpaperFromTheMenuAndTheContextMenu() {
        // Makes the rationale due, so long-pressing Set as wallpaper shows the dialog before any
        // request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        longPressAndPick(page(1).findViewById(R.id.photo), "Set as wallpaper");
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button leads to the storage request with code 2.
        assertEquals(2, shadowOf(controller.get()).getLastRequestedPermission().requestCode);
        shadowOf(controller.get()).getNextStartedActivity(); // the system's permission screen

        shadowOf(app).grantPermissions(STORAGE);
        // Granted both in the shadow and through the result, so the copy and the set-as chooser
        // follow.
        controller.get().onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_GRANTED });
        assertSetAsChooser(shadowOf(controller.get()).getNextStartedActivity());

        // The menu item takes the same path; with the permission already granted it goes straight
        // to the chooser.
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.set_as_wallpaper));
        assertSetAsChooser(shadowOf(controller.get()).getNextStartedActivity());
    }
}
