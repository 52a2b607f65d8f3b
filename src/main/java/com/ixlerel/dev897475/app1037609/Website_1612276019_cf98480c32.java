/*
 * Shows one web page inside a WebView, with a toolbar, a refresh menu item that doubles as a
 * loading indicator, and a content ad. onCreate sets up JavaScript, storage, cookies, zoom and
 * downloads. It then loads one of three things: a page from the app's assets named by the
 * launching intent, the saved back/forward list, or the configured start URL. PageViewClient
 * records the current and last URLs and sends non-web schemes to other apps through intents.
 * PageChromeClient answers storage quota and geolocation prompts, parking a geolocation callback
 * in fields until the permission result or a dialog answers it. Pause and resume are passed on to
 * the WebView and the cookie sync.
 */
package com.ixlerel.dev897475.app1037609;

import android.annotation.TargetApi;
import android.app.Dialog;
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

/**
 * The fields declared near the end of the class are state shared by the activity, its menu and
 * both inner client classes, which reach them through the outer instance.
 */
public class Website_1612276019_cf98480c32 extends AndromoActivity {
    
    
    ////////////////////////////////////////////////////////////////////
    //
    //    GENERAL ACTIVITY MEMBERS
    //
    ////////////////////////////////////////////////////////////////////
    
    
    int themeId = -1;
    
    
    ////////////////////////////////////////////////////////////////////
    //
    //    MODULE PARENT CHECKING
    //
    ////////////////////////////////////////////////////////////////////
    
    
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    
    @Override
    protected boolean isParentReachable()
    {
        // Delegates to the one static checker shared by every instance, passing the fixed tag
        // "material" with this activity.
        return parentChecker.isReachable(this, "material");
    }
    
    
    ////////////////////////////////////////////////////////////////////
    //
    //    ACTIVITY METHODS OVERRIDDEN
    //
    ////////////////////////////////////////////////////////////////////
    
    
    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }
    
    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }
    
    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }
    
    @Override
    protected String getActivityTitleForAnalytics()
    {
        // The same title resource is also set on the toolbar in onCreate, so analytics and the
        // screen show the same title.
        return getString(R.string.Website_1612276019_cf98480c32_activity_title);
    }
    
    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Website";
    }
    
    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected void setContentView()
    {
        // The layout must provide the ids webView1 and contentAdLayout, which onCreate looks up;
        // without webView1 the first call on webView would throw.
        setContentView(R.layout.webview_main);
    }
    
    
    ////////////////////////////////////////////////////////////////////
    //
    //    ACTIVITY LIFECYCLE
    //
    ////////////////////////////////////////////////////////////////////
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        // themeId starts at -1, so the theme is looked up only once per instance, even if onCreate
        // runs its body again.
        if (themeId == -1) {
            themeId = ConfigHelper.getThemeId(this);
        }
        
        setToolbarTitle(R.string.Website_1612276019_cf98480c32_activity_title);
        
        // Creates the CookieSyncManager singleton; onResume, onPause and onPageFinished call
        // getInstance() on it and rely on it existing.
        CookieSyncManager.createInstance(this);
        
        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new PageChromeClient());
        // geolocationEnabled is also checked by the chrome client before any permission is
        // granted, so both settings follow one flag.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new PageViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The database path is built from the package name, for example
        // "/data/data/<package>/databases/".
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // Cookies
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptFileSchemeCookies(true);

        // Mixed content and third-party cookies (API 21+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure subresources, and
            // third-party cookies are accepted for this WebView only.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        
        // Plugin Support
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        
        // Zooming
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);

        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        
        // Downloading
        webView.setDownloadListener(new DownloadListener() {
            
            // Passes the URL and its MIME type to any app that can view them. If no app matches,
            // it falls back to opening the bare URL through ActivityLauncher.
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype,
                    long contentLength) {
                
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);

                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    ActivityLauncher.openUrl(webView.getContext(), url);
                }
            }
        });
        
        Intent intent = getIntent();

        // getStringExtra returns null when the extra is absent, so the next check treats both null
        // and the empty string as "no navigation page".
        String navPage = "";
        if (intent != null) {
            navPage = intent.getStringExtra(ActivityLauncher.NAVIGATION_PAGE);
        }

        if (navPage == null || navPage.equals("") == true) {
            
            // A saved bundle exists only after onSaveInstanceState, so a recreated activity gets
            // its back/forward list back instead of reloading the start URL.
            if (savedInstanceState != null) {
                
                webView.restoreState(savedInstanceState);
                
            } else {
                
                webView.loadUrl(getString(R.string.Website_1612276019_cf98480c32_webview_content));
            }
            
        } else {
            
            String pageToLoad = "file:///android_asset/" +
                    "Website_1612276019_cf98480c32" + navPage;
            // A navigation page whose path has a ".." segment is refused, and the configured start
            // URL loads instead.
            if (isInsideAssetFolder(Uri.parse(pageToLoad))) {
                webView.loadUrl(pageToLoad);
            } else {
                webView.loadUrl(getString(R.string.Website_1612276019_cf98480c32_webview_content));
            }
        }
        
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // The same ad load is repeated in onDelayedAdLoad.
        AdLoader.loadAd(this, contentAdLayout, AdConfig.CONTENT, false);
    }
    
    /**
     * Returns false when the URI has no path, or when any path segment is "..". Backslashes are
     * turned into slashes before splitting, and each segment is trimmed. For example,
     * "/android_asset/X/../y" splits into "", "android_asset", "X", "..", "y" and returns false.
     * Otherwise it returns true without checking any prefix.
     */
    private static boolean isInsideAssetFolder(Uri uri) {
        String path = uri.getPath();
        if (path == null) {
            return false;
        }
        for (String segment : path.replace('\\', '/').split("/")) {
            if ("..".equals(segment.trim())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Saves the activity's state and the back/forward list that onCreate hands to restoreState.
     * The list is skipped when the WebView was dropped after a renderer crash.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 with a parked callback and origin is handled here; any other result
        // goes to the base class.
        if (requestCode != 1 || pendingGeoCallback == null || pendingGeoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Location is granted only if every requested permission was granted
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }

        // The third argument false tells the WebView not to remember the decision, so the page is
        // asked again next time. Clearing the fields afterwards sends a later result with code 1
        // to the base class.
        pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
        pendingGeoCallback = null;
        pendingGeoOrigin = null;
    }
    
    private class PageChromeClient extends WebChromeClient {
        
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, final WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the size the page estimated it needs, ignoring the current quota; for
            // example, an estimate of 5 MB yields a 10 MB quota.
            long newSize = estimatedSize * 2;
            quotaUpdater.updateQuota(newSize);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {

                // Location is granted at once only when both fine and coarse location are already
                // held; otherwise the app asks for them.
                if ((android.support.v4.content.ContextCompat.checkSelfPermission(Website_1612276019_cf98480c32.this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) &&
                        (android.support.v4.content.ContextCompat.checkSelfPermission(Website_1612276019_cf98480c32.this,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED)) {

                    callback.invoke(origin, true, false);

                } else {

                    // Parks the callback and origin so the dialog listeners or
                    // onRequestPermissionsResult can answer later. A second prompt before an
                    // answer replaces the first one.
                    pendingGeoCallback = callback;
                    pendingGeoOrigin = origin;

                    // When the system asks for a rationale, a dialog comes first. OK starts the
                    // permission request, while Cancel or dismissing the dialog denies location to
                    // the page.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            Website_1612276019_cf98480c32.this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                            || ActivityCompat.shouldShowRequestPermissionRationale(
                            Website_1612276019_cf98480c32.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {

                        String message = getString(R.string.location_permission_request);

                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                    break;
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Request code 1 must match the check at the top of
                                    // onRequestPermissionsResult, or the parked callback is never
                                    // answered.
                                    ActivityCompat.requestPermissions(Website_1612276019_cf98480c32.this, locationPermissions, 1);
                                    break;
                                }
                            }
                        };

                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            }
                        };

                        Dialog dialog = new android.support.v7.app.AlertDialog.Builder(Website_1612276019_cf98480c32.this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .setOnCancelListener(cancelListener)
                        .create();

                        dialog.show();

                    } else {

                        ActivityCompat.requestPermissions(Website_1612276019_cf98480c32.this, locationPermissions, 1);
                    }
                }

            } else {
                // With geolocation switched off, every origin is refused without prompting.
                callback.invoke(origin, false, false);
            }
        }
    }
    
    /**
     * Expands the refresh item's action view to show that a page is loading. Before the menu
     * exists it does nothing, and onCreateOptionsMenu catches up through pageLoading.
     */
    protected final void startRefresh() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. After a renderer crash webView is null, so the
        // default behaviour applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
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
        
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);

        // The menu can be built after onPageStarted has fired, so a load already in progress
        // expands the item here.
        refreshItem = menu.findItem(R.id.refresh);

        if (pageLoading) {
            startRefresh();
        }

        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        // Refresh loads currentUrl, which never holds about:blank, so after an error it returns to
        // the failed page rather than the blank one. It reloads only when no URL has been recorded
        // yet.
        if (item.getItemId() == R.id.refresh) {

            if (webView != null) {
                if (currentUrl != null) {
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // The WebView's own pause is looked up by name. resumed is read by handleLoadError to
        // decide whether an error dialog may be shown.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }
    
    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before the base class tears down; it is already null if the
            // renderer crashed.
            webView.destroy();
        }
        super.onDestroy();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: the WebView resumes, cookie syncing restarts, and error dialogs are
        // allowed again.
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

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdConfig.CONTENT, false);
    }

    /**
     * Calls a public no-argument WebView method by name through reflection. A missing method,
     * access failure or exception inside the method is swallowed, so the call is simply skipped.
     */
    private void invokeWebViewMethod(String methodName) {

        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException e) {
                // No such method, so ignore
            } catch (IllegalAccessException e) {
                // No access to the method, so ignore
            } catch (InvocationTargetException e) {
                // Thrown from the underlying method that we tried to invoke
            }
        }
    }

    // custom variables used by this activity
    
    WebView webView;
    /**
     * The same two permissions checked in onGeolocationPermissionsShowPrompt; both are requested
     * together with code 1.
     */
    private static String[] locationPermissions = new String[] {
        android.Manifest.permission.ACCESS_FINE_LOCATION, 
        android.Manifest.permission.ACCESS_COARSE_LOCATION
    };
    MenuItem refreshItem;
    /**
     * Last non-blank URL whose load started; refresh and the error dialog's Retry both load it.
     */
    private String currentUrl;
    private boolean resumed;

    private int pendingRequestCode = -1;

    /**
     * When false, sms and smsto go to a chooser and the external-handling branch of handleUrl is
     * skipped. When true, other URLs may leave the app.
     */
    private boolean externalSchemeHandling = false;

    /**
     * True between onPageStarted and onPageFinished; lets a menu created mid-load show the loading
     * state.
     */
    private boolean pageLoading = false;

    private boolean geolocationEnabled = false;
    
    private boolean zoomEnabled = false;

    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;
    
    /**
     * Keeps lastUrl, the last URL it routed, so that a later jump to about:blank can replay it.
     */
    final class PageViewClient extends WebViewClient {

        String lastUrl = "";

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Drops the WebView so later calls see null. Returning true tells the system the app
            // handled the renderer loss, so the app process is kept alive.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }
        
        private void handleLoadError(final WebView view, final String url) {
            // Reacts only when the failing URL is the current main page, so failures of other
            // resources are ignored. Loading about:blank hides the error page; onPageStarted skips
            // that URL, so currentUrl still holds the failed page for Retry.
            if (currentUrl != null && currentUrl.equals(url)) {
                view.loadUrl("about:blank");
                // The dialog appears only while the activity is resumed and not finishing, so it
                // is never shown over a backgrounded or closing screen.
                if (resumed && isFinishing() == false) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website_1612276019_cf98480c32.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                if (currentUrl != null) {
                                    view.loadUrl(currentUrl);
                                }
                            }
                        });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    Dialog dialog = builder.create();
                    dialog.show();
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            // about:blank is used as an error placeholder, so it is not recorded as the current
            // page.
            if (url.equals("about:blank") == true) {
                // ignore special URL
            } else {
                currentUrl = url;
            }
            pageLoading = true;
            Website_1612276019_cf98480c32.this.startRefresh();
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
            pageLoading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }
            // Cookies are flushed after each finished page. When the blank placeholder finishes,
            // the back list is cleared so Back cannot land on it.
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank") == true) {
                view.clearHistory();
            }
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, String description, final String failingUrl) {
            // Both error callbacks, the older one and the newer request-based one, route to
            // handleLoadError, which matches on URL alone.
            handleLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
            handleLoadError(view, request.getUrl().toString());
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // A null or empty URL is swallowed: returning true stops the WebView from loading it,
            // and it is recorded in lastUrl.
            if (url != null && ! url.equals("")) {
                Uri uri = Uri.parse(url);
                return handleUrl(view, uri);
            } else {
                lastUrl = url;
                return true;
            }
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            return handleUrl(view, uri);
        }

        /**
         * Records the URI in lastUrl before launching, so an about:blank replay can retry it. Any
         * exception shows the given message, unless the resource id is 0, and yields false.
         */
        private boolean launchIntent(String action, Uri uri, int errResourceId) {

            boolean result;
            lastUrl = uri.toString();

            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                result = true;

            } catch (Exception exception) {
                if (errResourceId != 0) {
                    Toast.makeText(getApplicationContext(), errResourceId, Toast.LENGTH_SHORT).show();
                }
                result = false;
            }

            return result;
        }

        /**
         * Same pattern as launchIntent, but the intent comes from ActivityLauncher.createIntent
         * for the scheme, and failures always show the no-app message.
         */
        private boolean launchChooser(Uri uri, String scheme) {

            boolean result;
            lastUrl = uri.toString();

            try {
                Intent intent = ActivityLauncher.createIntent(uri, scheme);
                startActivity(intent);
                result = true;

            } catch (Exception exception) {
                Toast.makeText(getApplicationContext(),
                        R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                result = false;
            }

            return result;
        }

        /**
         * Returns true when the URL was dealt with outside the WebView, and false to let the
         * WebView load it. Checks run in order: app links, tel, sms/smsto (only without external
         * handling), mailto, geo, market, the video scheme, the external-handling branch, the
         * asset webkit URL, the about:blank replay, and finally a normal load.
         */
        private boolean handleUrl(WebView view, Uri uri) {

            final String scheme = uri.getScheme();
            final String url = uri.toString();

            if (UriHelper.isAppLink(uri) == true) {

                // The link is consumed even when it fails to open; only a message with its display
                // URL is shown.
                if (ActivityLauncher.openAppLink(Website_1612276019_cf98480c32.this, uri) == false) {

                    Toast.makeText(getApplicationContext(), getString(
                            R.string.failed_to_open_url, UriHelper.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }

                lastUrl = uri.toString();
                return true;
            }

            if ("tel".equals(scheme)) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                launchIntent(Intent.ACTION_DIAL,
                        IntentFactory.prepareUri(UriHelper.toTelUri(uri), 5432),
                        R.string.dialer_not_available);
                return true;
            }

            // With external handling on, sms and smsto skip this and reach the external branch
            // below.
            if (externalSchemeHandling == false &&
                ("sms".equals(scheme) || "smsto".equals(scheme))) {
                uri = IntentFactory.prepareUri(uri, 5432);
                launchChooser(uri, scheme);
                return true;
            }

            if ("mailto".equals(scheme)) {
                uri = IntentFactory.prepareUri(uri, 5418);
                launchIntent(Intent.ACTION_VIEW,
                        uri,
                        R.string.no_email_clients_configured);
                return true;
            }

            if ("geo".equals(scheme)) {
                uri = IntentFactory.prepareUri(uri, 5418);
                launchIntent(Intent.ACTION_VIEW,
                        uri,
                        R.string.no_app_found_to_open_map_location);
                return true;
            }

            if ("market".equals(scheme)) {
                uri = IntentFactory.prepareUri(uri, 5432);
                launchIntent(Intent.ACTION_VIEW,
                        uri,
                        R.string.no_app_found_to_open_market_link);
                return true;
            }

            if ("vnd.youtube".equals(scheme)) {
                uri = IntentFactory.prepareUri(uri, 5383);
                launchIntent(Intent.ACTION_VIEW,
                        uri,
                        R.string.no_app_found_to_open_url);
                return true;
            }

            // URLs meant for the WebView return false. Others are converted to an external URI and
            // opened elsewhere, and true is returned even when no app was found. Any other
            // exception falls through to the messages below.
            if (externalSchemeHandling == true) {

                Uri externalUri = null;
                String externalUrl = null;

                try {

                    if (UriHelper.shouldLoadInWebView(uri) == true) {

                        lastUrl = url;
                        return false;
                    }

                    externalUri = IntentFactory.toExternalUri(uri);
                    externalUrl = externalUri.toString();

                    try {
                        ActivityLauncher.openUrl(view.getContext(), externalUrl);
                    } catch (ActivityNotFoundException exception) {
                        Toast.makeText(getApplicationContext(),
                                R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    lastUrl = externalUrl;
                    return true;

                } catch (Exception exception) {
                    // reported below
                }

                // The failure message uses the most specific URL known: the original when it was
                // meant for the WebView, the converted one if conversion worked, else the
                // original.
                if (UriHelper.shouldLoadInWebView(uri) == true) {

                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriHelper.formatUrl(UriHelper.getDisplayUrl(uri))),
                            Toast.LENGTH_SHORT).show();
                    lastUrl = url;

                } else if (externalUri != null) {

                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(externalUri)),
                            Toast.LENGTH_SHORT).show();
                    lastUrl = externalUrl;

                } else {

                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(uri)),
                            Toast.LENGTH_SHORT).show();
                    lastUrl = url;
                }

                return true;
            }

            if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            }

            // A jump to about:blank replays lastUrl. For an app-handled scheme such as "tel:123",
            // handleUrl runs again and reopens the dialer; any other URL is reloaded in the
            // WebView.
            if ("about:blank".equalsIgnoreCase(url)) {

                uri = Uri.parse(lastUrl);

                boolean retry = (uri != null && ("andromo".equals(uri.getScheme())
                        || "tel".equals(uri.getScheme()) ||
                        "mailto".equals(uri.getScheme()) || "geo".equals(uri.getScheme()) ||
                        "market".equals(uri.getScheme()) || "vnd.youtube".equals(uri.getScheme()) ||
                        "sms".equals(uri.getScheme()) || "smsto".equals(uri.getScheme())));

                if (retry == true) {

                    handleUrl(view, uri);

                } else {
                    view.loadUrl(lastUrl);
                }

                return true;
            }

            // Any remaining URL is recorded and loaded by the WebView itself.
            lastUrl = url;
            return false;
        }
    }
}
