/*
 * Boots the app's launcher activity under Robolectric and checks that it is the Home website
 * screen loading its bundled index page. The activity is found through the package manager's
 * launch intent rather than a hard-coded class. The printed lines show screen, title, page and ad
 * layout state in the test output; only class, title and page are asserted.
 */
package com.ixlerel.dev897475.app1037609;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher screen that the manifest names comes up and loads its start page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherScreenShowsTitleAndStartPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the activity with the MAIN/LAUNCHER filter from the
        // manifest; with none declared it returns null and the next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() drives create, start, post-create, resume and visible, so onCreate has already
        // called loadUrl on the WebView before it is read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        String page = shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl();
        View ads = activity.findViewById(R.id.contentAdLayout);
        System.out.println("Screen: " + launcher.getSimpleName());
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Page: " + page);
        // The ad layout is cast to ViewGroup only for its child count; this is printed, never
        // asserted.
        System.out.println("Ad layout: " + (ads.getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + ", " + ((android.view.ViewGroup) ads).getChildCount() + " views");

        assertEquals(Website_1606314768_91ea8d2ad3.class, launcher);
        assertEquals("Home", activity.getTitle().toString());
        assertEquals("file:///android_asset/Website_1606314768_91ea8d2ad3/index.html", page);
    }
}
