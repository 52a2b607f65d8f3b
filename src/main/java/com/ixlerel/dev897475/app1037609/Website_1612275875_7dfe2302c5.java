/*
 * Runs one WebView screen inside an activity built on a shared base class: it configures the view,
 * chooses what to load, and decides where each navigation goes. onCreate applies settings and
 * listeners, then loads a bundled asset page named by the launching intent, or else restores saved
 * state, or else loads a configured start URL. WebPageClient sends every navigation through
 * routeUrl, which hands special schemes to other apps and records lastUrl so a later about:blank
 * can be replaced. WebChromeHandler answers storage-quota and geolocation prompts, keeping a
 * pending callback that onRequestPermissionsResult completes. Lifecycle methods pause and resume
 * the WebView and cookie syncing, while currentUrl, resumed and pageLoading connect page events to
 * the refresh item and the error dialog.
 */
package com.ixlerel.dev897475.app1037609;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlerel.dev897475.app1037609.ads.AdConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website_1612275875_7dfe2302c5 extends AndromoActivity {
    // our main WebView
    WebView webView;

    // toolbar refresh menu item
    MenuItem refreshItem;

    // configuration specific
    int themeId = -1;
    private int unusedIndex = -1;
    /**
     * True between onResume and onPause; showConnectionError builds its dialog only while this is
     * set, so no dialog is attached to a paused activity.
     */
    private boolean resumed;
    /**
     * URL of the last page whose load started, excluding about:blank; it is null until the first
     * onPageStarted, decides which load errors show a dialog, and is the target of Retry and of
     * the refresh item.
     */
    private String currentUrl;
    /**
     * When true, routeUrl skips its in-app sms branch and passes links that match no earlier
     * scheme branch to the external-open branch instead of the WebView.
     */
    private boolean useExternalOpen = false;
    /**
     * Set by onPageStarted and cleared by onPageFinished, so a menu created in the middle of a
     * load can still start the refresh animation.
     */
    private boolean pageLoading = false;
    /**
     * Gates both the WebView geolocation setting in onCreate and the prompt handler; while false,
     * each geolocation request is answered with a denial at once.
     */
    private boolean geolocationEnabled = false;
    /**
     * One switch for built-in zoom, zoom support, overview mode and wide viewport; the on-screen
     * zoom buttons stay hidden either way.
     */
    private boolean zoomEnabled = false;
    /**
     * Holds the WebView callback and its origin while a rationale dialog or runtime permission
     * request is outstanding; a second prompt before completion overwrites both, and
     * onRequestPermissionsResult clears them after answering.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    /**
     * Both location permissions are requested together under request code 1, which is the code
     * onRequestPermissionsResult matches on.
     */
    private static String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Static, so one checker instance is shared by every instance of this activity.
     */
    private static ParentChecker parentChecker = new ParentChecker();

    @Override
    protected boolean isParentReachable() {
        // Reachability is delegated to the shared checker with the key "material".
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from a string array resource instead of being
        // hard-coded.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website_1612275875_7dfe2302c5_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Website";
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // themeId is only looked up while it still holds its initial -1.
        if (themeId == -1) {
            themeId = ConfigHelper.getThemeId(this);
        }

        setToolbarTitle(R.string.Website_1612275875_7dfe2302c5_activity_title);

        // CookieSyncManager.getInstance throws if createInstance has not run, so this must come
        // before onResume, onPause and onPageFinished use it.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        // Both clients are installed before any load, so the first page already reports quota,
        // geolocation, start, finish and error events to the handlers below.
        webView.setWebChromeClient(new WebChromeHandler());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new WebPageClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The database path is built from the package name under the app's data directory, e.g.
        // package a.b gives /data/data/a.b/databases/.
        String databasePath = "/data/data/" + getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(databasePath);
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.setAcceptFileSchemeCookies(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // LOLLIPOP only: add this line to solve mixed HTTPS / HTTP problems
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            // LOLLIPOP only
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        // Plugin state is set only on API levels above ECLAIR_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads are handed to another app as ACTION_VIEW with the server's MIME type; if no
        // activity accepts that pairing, the bare URL is opened through ActivityLauncher instead.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimetype, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    ActivityLauncher.openUrl(webView.getContext(), url);
                }
            }
        });

        // Starts empty; getStringExtra may replace it with null when the extra is absent, and the
        // check below handles both cases.
        String page = "";
        Intent intent = this.getIntent();
        if (intent != null) {
            page = intent.getStringExtra(ActivityLauncher.NAVIGATION_PAGE);
        }
        String htmlPath = null;
        if (page != null && !page.equals("")) {
            htmlPath =
                    "file:///android_asset/Website_1612275875_7dfe2302c5".concat(page);
        }
        // Order of precedence: a valid asset page from the intent, then restored WebView state,
        // then the configured start URL; a page that fails isAssetUrl, such as "/../x", falls
        // through to the later choices.
        if (htmlPath != null && isAssetUrl(htmlPath)) {
            webView.loadUrl(htmlPath);
        } else {
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Website_1612275875_7dfe2302c5_webview_content));
            }
        }

        // load ads
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // The same ad placement is loaded again by onDelayedAdLoad.
        AdLoader.loadAd(this, contentAdLayout, AdConfig.CONTENT, false);
    }

    // Checks that a file URL points into the application's bundled assets
    private static boolean isAssetUrl(String htmlPath) {
        // Uri.getPath returns the decoded path, so percent-encoded dots such as %2E%2E are already
        // ".." by the time the segments are checked below.
        Uri uri = Uri.parse(htmlPath);
        String path = uri.getPath();
        if (!"file".equals(uri.getScheme()) || path == null
                || !path.startsWith("/android_asset/")) {
            return false;
        }
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment.trim())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // webView is null after onRenderProcessGone, so saving its state is skipped then.
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @SuppressWarnings("WeakerAccess")
    final class WebChromeHandler extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(
                String url, String databaseIdentifier, long quota, long estimatedDatabaseSize,
                long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // The quota is set to twice the estimated size, e.g. an estimate of 5 MB gives a 10 MB
            // quota.
            quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(
                String origin, GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // The site is allowed only when both fine and coarse location are granted; if
                // either is missing, the callback is parked and the runtime permission flow
                // starts.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(
                        Website_1612275875_7dfe2302c5.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                        || android.support.v4.content.ContextCompat
                        .checkSelfPermission(Website_1612275875_7dfe2302c5.this,
                                Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Stored before any dialog or request, because the dialog listeners and
                    // onRequestPermissionsResult complete the prompt through these fields instead
                    // of through the local callback.
                    pendingGeoCallback = callback;
                    pendingGeoOrigin = origin;
                    // If the system asks for a rationale for either permission, a dialog is shown
                    // first: OK requests the permissions, while Cancel or dismissing the dialog
                    // denies the site straight away.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            Website_1612275875_7dfe2302c5.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            || ActivityCompat.shouldShowRequestPermissionRationale(
                            Website_1612275875_7dfe2302c5.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION)) {

                        DialogInterface.OnClickListener locationListener =
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        switch (id) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // Request "use location" permission
                                            ActivityCompat.requestPermissions(
                                                    Website_1612275875_7dfe2302c5.this,
                                                    locationPermissions, 1);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            // Request denied
                                            pendingGeoCallback
                                                    .invoke(pendingGeoOrigin, false, false);
                                            break;
                                        default:
                                            break;
                                        }
                                    }
                                };
                        new android.support.v7.app.AlertDialog.Builder(Website_1612275875_7dfe2302c5.this)
                                .setMessage(getString(R.string.location_permission_request))
                                .setPositiveButton(android.R.string.ok, locationListener)
                                .setNegativeButton(android.R.string.cancel, locationListener)
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialogInterface) {
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                    }
                                })
                                .create()
                                .show();
                    } else {
                        // No rationale is needed, so the request goes directly to the system and
                        // the answer arrives in onRequestPermissionsResult under code 1.
                        ActivityCompat.requestPermissions(Website_1612275875_7dfe2302c5.this,
                                locationPermissions, 1);
                    }
                } else {
                    // Both permissions are already held, so the site is allowed; the final false
                    // asks the WebView not to retain the decision for later visits.
                    callback.invoke(origin, true, false);
                }
            } else {
                // With geolocation off for this screen, every site is denied without checking
                // permissions.
                callback.invoke(origin, false, false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // Only code 1 with a parked callback is handled here; anything else goes to the base
        // class. An empty result array, which comes from an interrupted request, counts as denial,
        // and any single non-granted entry denies, e.g. {GRANTED, DENIED} yields false.
        if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
            boolean isGranted = false;
            if (grantResults.length > 0) {
                isGranted = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        isGranted = false;
                        break;
                    }
                }
            }
            pendingGeoCallback.invoke(pendingGeoOrigin, isGranted, false);
            // Cleared after answering so a later result for code 1 cannot invoke an already
            // completed callback.
            pendingGeoCallback = null;
            pendingGeoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @SuppressWarnings("WeakerAccess")
    final class WebPageClient extends WebViewClient {
        /**
         * Last URL that routeUrl handled or handed off; it starts empty and is the URL replayed
         * when the WebView is asked to navigate to about:blank.
         */
        String lastUrl = "";

        @TargetApi(Build.VERSION_CODES.O)
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Returning true tells the system the renderer crash is handled, so the app process
            // survives; the view is destroyed and nulled rather than reloaded, which is why the
            // back-key, menu, save-state and lifecycle paths check webView for null.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        private void showConnectionError(final WebView view, String failingUrl) {
            // Only a failure of the main page URL shows the dialog; an image or script failing
            // under a different URL returns here with no effect.
            if (currentUrl == null || !currentUrl.equals(failingUrl)) {
                return;
            }
            // The blank page replaces the browser's error page; onPageStarted ignores about:blank
            // so currentUrl keeps the failed URL for Retry, and onPageFinished clears history so
            // Back does not stop on the blank page.
            view.loadUrl("about:blank");
            // The dialog is shown only while the activity is in the foreground and not finishing,
            // so no window is attached to an activity that is going away.
            if (resumed && !isFinishing()) {
                android.support.v7.app.AlertDialog.Builder builder =
                        new android.support.v7.app.AlertDialog.Builder(Website_1612275875_7dfe2302c5.this);
                builder.setTitle("No Internet connection");
                builder.setMessage("Please check your connection and try again.");
                builder.setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (currentUrl != null) {
                                    view.loadUrl(currentUrl);
                                }
                            }
                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(
                WebView view, int errorCode, String description, String failingUrl) {
            // The older and newer error callbacks both reduce to the failing URL string, so the
            // same main-page matching applies on every API level.
            showConnectionError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            showConnectionError(view, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is never recorded, so the blank page inserted after an error never
            // becomes the refresh or retry target.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            pageLoading = true;
            // If the menu does not exist yet, this does nothing; pageLoading lets
            // onCreateOptionsMenu start the animation later.
            startRefreshAnimation();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pageLoading = false;
            stopRefreshAnimation();
            // Cookies are flushed to storage after each finished page.
            CookieSyncManager.getInstance().sync();
            // Finishing the blank error page wipes the back stack, so Back leaves the screen
            // instead of returning to the blank page.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed and recorded as lastUrl; returning true keeps the
            // WebView from trying to load it.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }
            Uri uri = Uri.parse(url);
            return routeUrl(view, uri);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based overload skips the empty-URL check and goes straight to routeUrl.
            return routeUrl(view, request.getUrl());
        }

        private boolean routeUrl(WebView view, Uri uri) {
            final String scheme = uri.getScheme();
            final String url = uri.toString();
            // App links are opened by ActivityLauncher, with a toast if that fails; lastUrl is
            // recorded either way so a following about:blank can replay the link.
            if (UriHelper.isAppLink(uri)) {
                // internal links
                if (!ActivityLauncher.openAppLink(Website_1612275875_7dfe2302c5.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                            UriHelper.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // phone dialing
                final Uri dialUri = IntentFactory.prepareUri(UriHelper.toTelUri(uri), 5432);
                startIntentWithAction(Intent.ACTION_DIAL, dialUri, R.string.dialer_not_available);
                return true;
            } else if (!useExternalOpen && ("sms".equals(scheme)
                    || "smsto".equals(scheme))) {
                // sms urls
                final Uri uriOut = IntentFactory.prepareUri(uri, 5432);
                startIntentFromUri(uriOut, scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                // mail urls
                final Uri uriOut = IntentFactory.prepareUri(uri, 5418);
                startIntentWithAction(Intent.ACTION_VIEW, uriOut, R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                // map urls
                final Uri uriOut = IntentFactory.prepareUri(uri, 5418);
                startIntentWithAction(Intent.ACTION_VIEW, uriOut, R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                // market urls
                final Uri uriOut = IntentFactory.prepareUri(uri, 5432);
                startIntentWithAction(Intent.ACTION_VIEW, uriOut, R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                // youtube links
                final Uri uriOut = IntentFactory.prepareUri(uri, 5383);
                startIntentWithAction(Intent.ACTION_VIEW, uriOut, R.string.no_app_found_to_open_url);
                return true;
            } else if (useExternalOpen) {
                // external links
                Uri uriOut = null;
                String finalUrl = null;
                try {
                    if (UriHelper.shouldLoadInWebView(uri)) {
                        lastUrl = url;
                        return false; // let the WebView load it
                    }
                    uriOut = IntentFactory.toExternalUri(uri);
                    finalUrl = uriOut.toString();
                    try {
                        ActivityLauncher.openUrl(view.getContext(), finalUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(),
                                R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = finalUrl;
                    return true;
                } catch (Exception ignore) {
                }
                if (UriHelper.shouldLoadInWebView(uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                            UriHelper.formatUrl(UriHelper.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
                    lastUrl = url;
                } else if (uriOut != null) {
                    // a problem with the actual link
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                            UriHelper.getDisplayUrl(uriOut)), Toast.LENGTH_SHORT).show();
                    lastUrl = finalUrl;
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                            UriHelper.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                    lastUrl = url;
                }
                return true;
            } else if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            } else if ("about:blank".equalsIgnoreCase(url)) {
                // Fallback for empty content.
                final Uri uriFallback = Uri.parse(lastUrl);
                if (uriFallback != null) {
                    final String lastScheme = uriFallback.getScheme();
                    boolean isSpecialUrl =
                            ("andromo".equals(lastScheme)
                                    || "tel".equals(lastScheme)
                                    || "mailto".equals(lastScheme)
                                    || "geo".equals(lastScheme)
                                    || "market".equals(lastScheme)
                                    || "vnd.youtube".equals(lastScheme)
                                    || "sms".equals(lastScheme)
                                    || "smsto".equals(lastScheme));
                    if (isSpecialUrl) {
                        routeUrl(view, uriFallback);
                    } else {
                        view.loadUrl(lastUrl);
                    }
                } else {
                    view.loadUrl(lastUrl);
                }
                return true;
            }
            // otherwise, let the WebView handle it
            lastUrl = url;
            return false;
        }

        /**
         * Records the URI as lastUrl before launching so the about:blank fallback can replay it;
         * any launch exception shows errorMessage unless it is 0. routeUrl ignores the boolean and
         * returns true regardless.
         */
        private boolean startIntentWithAction(String action, Uri uri, int errorMessage) {
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
            } catch (Exception e) {
                if (errorMessage != 0) {
                    Toast.makeText(getApplicationContext(), errorMessage,
                            Toast.LENGTH_SHORT).show();
                }
                return false;
            }
            return true;
        }

        /**
         * Lets ActivityLauncher build the intent from the URI and its scheme; any failure shows
         * the generic no-app message.
         */
        private boolean startIntentFromUri(Uri uri, String scheme) {
            lastUrl = uri.toString();
            try {
                Intent intent = ActivityLauncher.createIntent(uri, scheme);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url,
                        Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
    }

    @SuppressWarnings("deprecation")
    protected final void startRefreshAnimation() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @SuppressWarnings("deprecation")
    protected final void stopRefreshAnimation() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the
        // default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // The item is captured on each menu creation; if a load is already running at that point,
        // its animation starts now instead of waiting for the next onPageStarted.
        refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            startRefreshAnimation();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.refresh:
            if (webView != null) {
                if (currentUrl != null) {
                    // Loading currentUrl instead of reloading means refreshing after an error
                    // returns to the failed page, not to the about:blank placeholder; reload is
                    // used only when no page has started yet.
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }
            }
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The WebView is paused by name through reflection, together with cookie syncing; resumed
        // is cleared last so showConnectionError stops building dialogs.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();

        resumed = false;
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the base class tears down; after a renderer crash it is
        // already null and skipped.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Mirrors onPause: the WebView and cookie syncing resume, and dialogs are allowed again
        // once resumed is set.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();

        resumed = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // load ads
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdConfig.CONTENT, false);
    }

    // Calls a no-argument WebView method by name, ignoring failures
    private void invokeWebViewMethod(String name) {
        // After onRenderProcessGone the view is gone, so there is nothing to call.
        if (webView == null) {
            return;
        }

        final Method method;
        try {
            // getMethod finds only public methods, inherited ones included; if the name is
            // missing, the call is skipped without error.
            method = WebView.class.getMethod(name);
        } catch (NoSuchMethodException e) {
            return;
        }
        try {
            // An access failure or an exception thrown by the WebView method itself is swallowed,
            // so a failed pause or resume never interrupts the lifecycle callback.
            method.invoke(webView);
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
    }
}
