/*
 * Runs each of the three website activities through the same checks by looping over SCREENS, since
 * each screen carries its own copy of the WebView wiring. Each test builds a screen with start(),
 * optionally passing a navigation page extra. It then drives the WebViewClient, WebChromeClient or
 * DownloadListener the screen set on its WebView. Results are read from Robolectric shadows: the
 * last loaded URL, the next started intent, and the latest toast or dialog. Started intents pile
 * up on the application's shadow queue, so tests take each off with nextStarted() right after the
 * action that caused it.
 */
package com.ixlerel.dev897475.app1037609;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The three website screens, each run through the same jobs: they share no code. */
@RunWith(RobolectricTestRunner.class)
public class WebsiteScreensTest {

    private static final List<Class<? extends Activity>> SCREENS = Arrays.<Class<? extends Activity>>asList(
            Website_1606314768_91ea8d2ad3.class,
            Website_1612275875_7dfe2302c5.class,
            Website_1612276019_cf98480c32.class);
    /**
     * SCREENS and TITLES are parallel lists: entry i of TITLES is the title expected for entry i
     * of SCREENS.
     */
    private static final List<String> TITLES = Arrays.asList("Home", "About", "Contact");

    private static String startPage(Class<?> screen) {
        return "file:///android_asset/" + screen.getSimpleName() + "/index.html";
    }

    private static ActivityController<? extends Activity> start(Class<? extends Activity> screen, String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // A null page leaves the extra off, so the screen falls back to its start page.
        if (page != null) {
            intent.putExtra("com.ixlerel.dev897475.app1037609.NAVIGATION_PAGE", page);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        // Idling the main looper runs work the screen posted during setup, so loads and toasts are
        // in place before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static WebView webView(Activity activity) {
        return (WebView) activity.findViewById(R.id.webView1);
    }

    private static Intent nextStarted() {
        // Removes and returns the oldest intent the app started, or null when none is queued; an
        // intent left over from one action would otherwise be read by the next assertion.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void startPageAndNavigationPageLoadInsideTheScreenFolder() {
        for (int i = 0; i < SCREENS.size(); i++) {
            Class<? extends Activity> screen = SCREENS.get(i);
            Activity activity = start(screen, null).get();
            assertEquals(TITLES.get(i), activity.getTitle().toString());
            assertEquals(startPage(screen), shadowOf(webView(activity)).getLastLoadedUrl());

            String page = "file:///android_asset/" + screen.getSimpleName() + "/about.html";
            assertEquals(page, shadowOf(webView(start(screen, "/about.html").get())).getLastLoadedUrl());
            // A page outside the folder falls back to the start page.
            assertEquals(startPage(screen), shadowOf(webView(start(screen, "/../x/index.html").get())).getLastLoadedUrl());
        }
    }

    @Test
    public void linksAreRoutedByScheme() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = start(screen, null).get();
            WebView view = webView(activity);
            WebViewClient client = shadowOf(view).getWebViewClient();

            // tel: is expected to open the dialer with ACTION_DIAL rather than place a call.
            assertTrue(client.shouldOverrideUrlLoading(view, "tel:555123"));
            Intent dial = nextStarted();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:555123", dial.getDataString());

            // Each of these schemes goes out as a plain ACTION_VIEW with the URL unchanged as
            // data.
            for (String url : new String[] { "mailto:a@example.com", "geo:1,2", "market://details?id=x",
                    "vnd.youtube:abc" }) {
                assertTrue(client.shouldOverrideUrlLoading(view, url));
                Intent viewIntent = nextStarted();
                assertEquals(Intent.ACTION_VIEW, viewIntent.getAction());
                assertEquals(url, viewIntent.getDataString());
            }

            // sms: is wrapped in a chooser, so the real intent sits in EXTRA_INTENT.
            assertTrue(client.shouldOverrideUrlLoading(view, "sms:555123"));
            Intent chooser = nextStarted();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("sms:555123", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

            // about:blank replays the last special link.
            assertTrue(client.shouldOverrideUrlLoading(view, "about:blank"));
            // Only the action is checked; it is a chooser because the last special link handled
            // was the sms: one just before.
            assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());

            // The app's own scheme names a screen by class simple name as host and passes the rest
            // of the path as the navigation page extra.
            assertTrue(client.shouldOverrideUrlLoading(view, "andromo://Website_1612275875_7dfe2302c5/about.html"));
            Intent screenIntent = nextStarted();
            assertEquals(Website_1612275875_7dfe2302c5.class.getName(), screenIntent.getComponent().getClassName());
            assertEquals("/about.html", screenIntent.getStringExtra("com.ixlerel.dev897475.app1037609.NAVIGATION_PAGE"));

            // An unknown screen name starts nothing and reports the whole URL in a toast.
            assertTrue(client.shouldOverrideUrlLoading(view, "andromo://NoSuchScreen"));
            assertNull(nextStarted());
            assertEquals("Could not open andromo://NoSuchScreen", ShadowToast.getTextOfLatestToast());

            // false hands ordinary web links back to the WebView to load in place.
            assertFalse(client.shouldOverrideUrlLoading(view, "http://example.com/"));
            assertNull(nextStarted());
        }
    }

    @Test
    public void launchThatNoAppTakesShowsItsToast() {
        // With checkActivities on, an intent no activity matches makes startActivity throw
        // ActivityNotFoundException, which the screens turn into the toasts below; it stays on for
        // the rest of this test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (Class<? extends Activity> screen : SCREENS) {
            WebView view = webView(start(screen, null).get());
            assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:555"));
            assertEquals("No dialer is available.", ShadowToast.getTextOfLatestToast());
            // smsto: gets the generic message, while tel: gets its own dialer message.
            assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "smsto:555"));
            assertEquals("No app was found to open this link.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void refreshShowsProgressWhileLoadingAndReloadsTheCurrentPage() throws Exception {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = start(screen, null).get();
            WebView view = webView(activity);
            WebViewClient client = shadowOf(view).getWebViewClient();
            // refreshItem is read by reflection from a field each screen declares itself, so
            // renaming it in any screen breaks this test; its action view, when expanded, is the
            // progress indicator.
            MenuItem refresh = (MenuItem) screen.getDeclaredField("refreshItem").get(activity);

            // Starting a page expands the item and finishing it collapses it again.
            client.onPageStarted(view, "https://example.com/", null);
            assertTrue(refresh.isActionViewExpanded());
            client.onPageFinished(view, "https://example.com/");
            assertFalse(refresh.isActionViewExpanded());

            // Loading about:blank first proves refresh reloads the page the client last saw start,
            // not whatever the WebView loaded last.
            view.loadUrl("about:blank");
            assertTrue(activity.onOptionsItemSelected(refresh));
            assertEquals("https://example.com/", shadowOf(view).getLastLoadedUrl());
        }
    }

    @Test
    public void mainPageErrorShowsBlankPageAndRetryDialog() {
        for (Class<? extends Activity> screen : SCREENS) {
            // The latest dialog is kept globally, so it is cleared for each screen to stop the
            // previous loop's dialog from failing the null check.
            ShadowDialog.reset();
            WebView view = webView(start(screen, null).get());
            WebViewClient client = shadowOf(view).getWebViewClient();
            client.onPageStarted(view, "https://example.com/", null);

            // A failing image of the page is no connection error.
            client.onReceivedError(view, -2, "failed", "https://example.com/a.png");
            assertNull(ShadowDialog.getLatestDialog());

            // The same error on the page that started above counts as a lost connection: the view
            // is blanked and a retry dialog shown.
            client.onReceivedError(view, -2, "failed", "https://example.com/");
            assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            TextView title = (TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
            assertEquals("No Internet connection", title.getText().toString());
            // The positive button reloads the failed URL; the looper is idled so the posted click
            // handling runs first.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("https://example.com/", shadowOf(view).getLastLoadedUrl());
        }
    }

    @Test
    public void backStepsThroughHistory() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = start(screen, null).get();
            // canGoBack is faked true, so Back should go to goBack() and be consumed, leaving the
            // activity open.
            shadowOf(webView(activity)).setCanGoBack(true);
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());
            assertFalse(activity.isFinishing());

            // After a renderer crash the view is gone, so Back is left to the activity.
            WebView crashed = webView(activity);
            // A null detail is passed; after this the screen is expected to drop its WebView.
            shadowOf(crashed).getWebViewClient().onRenderProcessGone(crashed, null);
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // The count staying at 1 shows the second Back never reached the crashed view.
            assertEquals(1, shadowOf(crashed).getGoBackInvocations());
        }
    }

    @Test
    public void geolocationPromptIsDenied() {
        for (Class<? extends Activity> screen : SCREENS) {
            WebView view = webView(start(screen, null).get());
            // The callback writes into an array because a lambda can only capture effectively
            // final locals.
            final Object[] answer = new Object[3];
            shadowOf(view).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                    (origin, allow, retain) -> {
                        answer[0] = origin;
                        answer[1] = allow;
                        answer[2] = retain;
                    });
            // The origin comes back with allow false and retain false, so the denial is not stored
            // for later requests.
            assertEquals(Arrays.asList("https://example.com", false, false), Arrays.asList(answer));
        }
    }

    @Test
    public void downloadIsViewedByTypeElseItsUrlIsOpened() {
        String url = "https://example.com/file.pdf";
        for (Class<? extends Activity> screen : SCREENS) {
            WebView view = webView(start(screen, null).get());
            // With checkActivities off, any intent counts as resolved, so the download opens as
            // ACTION_VIEW with the URL and its MIME type.
            shadowOf(view).getDownloadListener().onDownloadStart(url, "agent", "", "application/pdf", 10);
            Intent byType = nextStarted();
            assertEquals("application/pdf", byType.getType());
            assertEquals(url, byType.getDataString());
        }

        // From here on, only the fake browser registered below can take an intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A browser takes the link but no app takes the PDF.
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(browser);
        // The filter matches https VIEW intents with no type, so the typed intent finds no
        // activity and the screen falls back to the bare URL.
        packageManager.addIntentFilterForActivity(browser, links);
        for (Class<? extends Activity> screen : SCREENS) {
            WebView view = webView(start(screen, null).get());
            shadowOf(view).getDownloadListener().onDownloadStart(url, "agent", "", "application/pdf", 10);
            Intent byUrl = nextStarted();
            assertNull(byUrl.getType());
            assertEquals(url, byUrl.getDataString());
        }
    }

    @Test
    public void savedStateRestoresTheWebView() {
        for (Class<? extends Activity> screen : SCREENS) {
            ActivityController<? extends Activity> controller = start(screen, null);
            // Pushing a history entry without loading it gives the WebView state that only a
            // saved-state restore can bring back.
            shadowOf(webView(controller.get())).pushEntryToHistory("https://example.com/next");
            // recreate() saves state, destroys the activity and builds a new one, so
            // controller.get() now returns the new instance, whose WebView must report the pushed
            // URL.
            controller.recreate();
            assertEquals("https://example.com/next", webView(controller.get()).getUrl());
        }
    }
}
