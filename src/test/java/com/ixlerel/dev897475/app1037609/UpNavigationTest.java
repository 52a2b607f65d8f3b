/*
 * Checks the Up button on three screens, through the support action bar's DISPLAY_HOME_AS_UP flag
 * and a simulated click on android.R.id.home. The top-level gallery screen answers Up by starting
 * the launcher with FLAG_ACTIVITY_CLEAR_TOP. The launcher itself shows no Up. The gallery's
 * content viewer answers Up by finishing without starting anything.
 */
package com.ixlerel.dev897475.app1037609;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Up, as the base activity offers it: to the launcher from a top screen, closing a detail screen. */
@RunWith(RobolectricTestRunner.class)
public class UpNavigationTest {

    /**
     * Tests only the one bit of the display options, so other options such as a shown title don't
     * change the result; if the activity had no support action bar this would throw on null.
     */
    private static boolean showsUp(AppCompatActivity activity) {
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void topScreenUpOpensTheLauncher() {
        Photogallery_1606315037_94b09ea6ba gallery =
                Robolectric.buildActivity(Photogallery_1606315037_94b09ea6ba.class).setup().get();
        assertTrue(showsUp(gallery));
        // clickMenuItem returns what onOptionsItemSelected returned, so true means the activity
        // handled home itself.
        assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Website_1606314768_91ea8d2ad3.class.getName(), up.getComponent().getClassName());
        // CLEAR_TOP brings an existing launcher forward and pops the screens above it instead of
        // stacking a second copy.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void launcherHasNoUp() {
        assertFalse(showsUp(Robolectric.buildActivity(Website_1606314768_91ea8d2ad3.class).setup().get()));
    }

    @Test
    public void viewerUpClosesIt() {
        Photogallery_1606315037_94b09ea6ba_Content viewer =
                Robolectric.buildActivity(Photogallery_1606315037_94b09ea6ba_Content.class).setup().get();
        assertTrue(showsUp(viewer));
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        assertTrue(viewer.isFinishing());
        // Null shows the viewer goes back by finishing, not by opening its parent.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
