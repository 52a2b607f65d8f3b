/*
 * Shows one web page in a WebView inside an activity that also has a toolbar, an options menu with
 * a refresh item, and an ad slot. onCreate sets up the WebView, attaches a chrome client for
 * geolocation prompts and storage quota and a page client for load progress, errors and link
 * routing, then picks the first page: a bundled asset path from the launching intent, then saved
 * state, then a URL from a string resource. Link routing sends phone, SMS, mail, map, store and
 * video schemes to other apps through intents. It records lastUrl so that a later about:blank
 * navigation can replay the previous target. The fields currentUrl, loading, resumed and
 * refreshItem connect the page client to the refresh item, the no-connection dialog and the
 * lifecycle callbacks, and webView becomes null after a renderer crash, so later callers check it
 * first.
 */
package com.ixlerel.dev897475.app1037609;

import android.annotation.SuppressLint;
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

@SuppressWarnings("restriction")
public class Website_1606314768_91ea8d2ad3 extends AndromoActivity {

	/**
	 * -1 means the theme is not loaded yet; onCreate fills it from ConfigHelper only while it
	 * still holds -1.
	 */
	int themeId = -1;
	private int savedIndex = -1;
	/**
	 * When true, sms and smsto links skip the chooser branch and fall into the external-handler
	 * branch of handleUrlScheme, which opens most other links outside the WebView too.
	 */
	private boolean useExternalHandler = false;
	/**
	 * Set in onPageStarted and cleared in onPageFinished, so a menu created in the middle of a
	 * load can still show the refresh item expanded.
	 */
	private boolean loading = false;
	/**
	 * Gates both the WebView geolocation setting in onCreate and whether page location prompts are
	 * answered at all or denied at once.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * One flag drives built-in zoom, zoom support, overview mode and wide viewport together.
	 */
	private boolean zoomEnabled = false;
	WebView webView;
	/**
	 * Null until onCreateOptionsMenu runs; its action view is expanded while a page loads and
	 * collapsed when loading finishes.
	 */
	MenuItem refreshItem;
	/**
	 * Last started page other than about:blank; used by refresh and Retry, and to match load
	 * errors against the page being shown.
	 */
	private String currentUrl;
	/**
	 * True between onResume and onPause; the no-connection dialog is only shown while this holds.
	 */
	private boolean resumed;
	private static ParentChecker parentChecker = new ParentChecker();

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Website_1606314768_91ea8d2ad3_activity_title);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A theme id that is already set is kept.
		if (themeId == -1) themeId = ConfigHelper.getThemeId(this);
		setToolbarTitle(R.string.Website_1606314768_91ea8d2ad3_activity_title);
		// The sync manager must exist before the getInstance calls in onPageFinished, onPause and
		// onResume.
		CookieSyncManager.createInstance(this);
		webView = findViewById(R.id.webView1);
		ChromeWebViewClient webClient = new ChromeWebViewClient();
		webView.setWebChromeClient(webClient);
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		PageWebViewClient webViewClient = new PageWebViewClient();
		webView.setWebViewClient(webViewClient);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		// Enabling SQL Storage
		webView.getSettings().setDatabaseEnabled(true);
		// Databases go under the app's private data directory, built from the package name.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		// Enabling DOM Storage
		webView.getSettings().setDomStorageEnabled(true);
		// Enabling Cookie Accept
		CookieManager.getInstance().setAcceptCookie(true);
		// This is a static setting, so it covers every WebView in the process, not just this one.
		CookieManager.setAcceptFileSchemeCookies(true);
		// Allow mixed content and third-party cookies
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Compatibility mode lets an https page load some http content; this setting and
			// third-party cookies exist only from Lollipop on.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		// Enabling plugins (e.g flash)
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// End plugins (e.g flash) enabling
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// On-screen zoom buttons stay hidden even when built-in zoom is on, so zooming is by pinch
		// only.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled); // Just loads the site as if you have opened it in the browser
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		// A download is first offered to any app that views this URL and MIME type; if none
		// matches, ActivityLauncher opens the bare URL.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					ActivityLauncher.openUrl(webView.getContext(), url);
				}
			}
		});
		String startUrl = "";
		Intent aIntent = getIntent();
		if (aIntent != null) {
			startUrl = aIntent.getStringExtra(ActivityLauncher.NAVIGATION_PAGE);
		}
		String assetUrl = null;
		if (startUrl != null && !startUrl.equals("")) {
			String url = "file:///android_asset/Website_1606314768_91ea8d2ad3".concat(startUrl);
			if (staysInAssetFolder(url)) {
				assetUrl = url;
			}
		}
		// An asset page from the intent takes priority over saved state, so a recreated activity
		// launched with that extra reloads the asset page instead of restoring its history.
		if (assetUrl != null) {
			webView.loadUrl(assetUrl);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Website_1606314768_91ea8d2ad3_webview_content));
		}
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		// The same ad call is repeated in onDelayedAdLoad.
		AdLoader.loadAd(this, contentAdLayout, AdConfig.DEFAULT, true);
	}

	// Returns false if the decoded path of the URL contains a parent-directory segment
	private static boolean staysInAssetFolder(String url) {
		String path = Uri.parse(url).getPath();
		if (path == null) {
			return false;
		}
		// Backslashes become slashes first, so "a\..\b" splits into a, .., b and is rejected; only
		// an exact ".." segment fails, so "..." passes.
		for (String segment : path.replace('\\', '/').split("/")) {
			if (segment.equals("..")) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// webView is null after a renderer crash, so there is no WebView state to save then.
		if (webView != null) {
			webView.saveState(outState);
		}
	}

	/**
	 * Both permissions are requested together under request code 1, which
	 * onRequestPermissionsResult matches.
	 */
	private static String[] locationPermissions = { android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION };
	/**
	 * These hold a geolocation prompt open while the system permission dialog is up, so the answer
	 * can be delivered later.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only code 1 with a pending prompt is handled here; every other result goes to the
		// superclass.
		if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
			boolean allGranted = true;
			// An empty result array, as when the request is interrupted, counts as denied, and so
			// does any entry that is not granted.
			if (grantResults.length > 0) {
				for (int grantResult : grantResults) {
					if (grantResult == PackageManager.PERMISSION_GRANTED) {
						continue;
					}
					allGranted = false;
					break;
				}
			} else {
				allGranted = false;
			}
			// The last argument false keeps the WebView from remembering the decision, so the next
			// request from that origin prompts again.
			pendingGeoCallback.invoke(pendingGeoOrigin, allGranted, false);
			// Cleared so a later permission result cannot answer the same prompt twice.
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Chrome related class for this Webview
	 */
	final class ChromeWebViewClient extends WebChromeClient {

		@TargetApi(Build.VERSION_CODES.KITKAT)
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// Both fine and coarse location must already be granted for the origin to be
				// allowed without asking.
				if (android.support.v4.content.ContextCompat.checkSelfPermission(Website_1606314768_91ea8d2ad3.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& android.support.v4.content.ContextCompat.checkSelfPermission(Website_1606314768_91ea8d2ad3.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				} else {
					// Stored before requesting so that onRequestPermissionsResult can answer this
					// prompt.
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;
					// If no rationale is needed for either permission, the system dialog is
					// requested directly; otherwise an explanation is shown first, whose OK
					// requests and whose Cancel or back press denies.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(Website_1606314768_91ea8d2ad3.this, android.Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(Website_1606314768_91ea8d2ad3.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
						ActivityCompat.requestPermissions(Website_1606314768_91ea8d2ad3.this, locationPermissions, 1);
					} else {
						String infoMsg = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Website_1606314768_91ea8d2ad3.this, locationPermissions, 1);
									break;
								case DialogInterface.BUTTON_NEGATIVE:
									pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
									break;
								}
							}
						};
						DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						};
						android.support.v7.app.AlertDialog.Builder infoDialogBuilder = new android.support.v7.app.AlertDialog.Builder(Website_1606314768_91ea8d2ad3.this);
						infoDialogBuilder.setMessage(infoMsg).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).setOnCancelListener(onCancelListener);
						infoDialogBuilder.create().show();
					}
				}
			} else {
				// Geolocation disabled: deny the request
				callback.invoke(origin, false, false);
			}
		}

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
				long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Doubles the page's estimate, e.g. an estimate of 5 MB grants a 10 MB quota.
			quotaUpdater.updateQuota(2 * estimatedSize);
		}
	}

	/**
	 * WebView Client related class for this WebView
	 */
	final class PageWebViewClient extends WebViewClient {
		/**
		 * Last target seen by the routing code; read when about:blank is requested, to replay that
		 * target.
		 */
		String lastUrl = "";

		@TargetApi(Build.VERSION_CODES.P)
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// After a renderer crash the WebView is destroyed and nulled; returning true tells the
			// system the app handled the crash, and the later lifecycle, menu and key handlers
			// skip the null view.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}
		
		@Override
		public void onLoadResource(WebView view, String url) {
		}

		private void showNoConnectionDialog(final WebView view, String url) {
			// Only an error for the page currently shown reacts; failures on other URLs are
			// ignored, and the blank page that replaces the failed one later has its history
			// cleared in onPageFinished.
			if (currentUrl != null && currentUrl.equals(url)) {
				view.loadUrl("about:blank");
				// Skipped while the activity is paused or closing, in which case the page just
				// stays blank.
				if (resumed && !isFinishing()) {
					android.support.v7.app.AlertDialog.Builder noConnectionDialog = new android.support.v7.app.AlertDialog.Builder(Website_1606314768_91ea8d2ad3.this);
					noConnectionDialog.setTitle("No Internet connection");
					noConnectionDialog.setMessage("Please check your connection and try again.");
					noConnectionDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Retry reloads currentUrl, which still names the failed page because
							// onPageStarted never stores about:blank.
							if (currentUrl != null) {
								view.loadUrl(currentUrl);
							}
						}
					});
					noConnectionDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					noConnectionDialog.create().show();
				}
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Excluding about:blank keeps the failed URL available to Retry and refresh after the
			// error page is swapped in.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			loading = true;
			refreshMenuItem();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			loading = false;
			if (refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}
			// Cookies are flushed to storage after every finished page.
			CookieSyncManager.getInstance().sync();
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Both error callbacks reduce to the failing URL and share showNoConnectionDialog.
			showNoConnectionDialog(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
			String url = req.getUrl().toString();
			showNoConnectionDialog(view, url);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A non-empty URL is routed by scheme; a null or empty one is blocked by returning
			// true.
			if (url != null && !url.equals("")) {
				Uri aUrl = Uri.parse(url);
				return handleUrlScheme(view, aUrl);
			}
			lastUrl = url;
			return true;
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
			return handleUrlScheme(view, req.getUrl());
		}

		/**
		 * Records the target first, then starts the intent; on failure shows the given message
		 * unless errMsgId is 0 and returns false, though the shown callers ignore the result.
		 */
		private boolean launchIntent(String action, Uri uri, int errMsgId) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				if (errMsgId != 0) {
					Toast.makeText(getApplicationContext(), errMsgId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		/**
		 * Uses an intent built by ActivityLauncher.createIntent for this scheme; any failure shows
		 * a generic no-app message.
		 */
		private boolean launchUriWithChooser(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = ActivityLauncher.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * Returns true when the URL was handled elsewhere or blocked, and false to let the WebView
		 * load it; the branches are checked in order, so app links win over schemes and the
		 * external handler wins over the about:blank replay.
		 */
		private boolean handleUrlScheme(WebView view, Uri aUri) {
			String scheme = aUri.getScheme();
			String uriString = aUri.toString();
			// App links are consumed whether or not they open, with a toast naming the URL when
			// opening fails.
			if (UriHelper.isAppLink(aUri)) {
				if (!ActivityLauncher.openAppLink(Website_1606314768_91ea8d2ad3.this, aUri)) {
					String uriForUser = UriHelper.getDisplayUrl(aUri);
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, uriForUser), Toast.LENGTH_SHORT).show();
				}
				lastUrl = aUri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				// tel links go to the dialer with ACTION_DIAL after UriHelper.toTelUri converts
				// them.
				launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriHelper.toTelUri(aUri), 5432), R.string.dialer_not_available);
				return true;
			} else if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchUriWithChooser(IntentFactory.prepareUri(aUri, 5432), scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(aUri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(aUri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(aUri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(aUri, 5383), R.string.no_app_found_to_open_url);
				return true;
			} else if (useExternalHandler) {
				String newUrl = null;
				Uri newUri = null;
				try {
					if (UriHelper.shouldLoadInWebView(aUri)) {
						lastUrl = uriString;
						return false;
					}
					newUri = IntentFactory.toExternalUri(aUri);
					newUrl = newUri.toString();
					try {
						ActivityLauncher.openUrl(view.getContext(), newUrl);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = newUrl;
					return true;
				} catch (Exception e) {
					// The toast names the original URL when it was meant for the WebView, the
					// converted URL when conversion succeeded, and the original otherwise.
					if (UriHelper.shouldLoadInWebView(aUri)) {
						String uriForUser = UriHelper.getDisplayUrl(aUri);
						String filteredUriForUser = UriHelper.formatUrl(uriForUser);
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, filteredUriForUser), Toast.LENGTH_SHORT).show();
						lastUrl = uriString;
					} else if (newUri != null) {
						String uriForUser = UriHelper.getDisplayUrl(newUri);
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, uriForUser), Toast.LENGTH_SHORT).show();
						lastUrl = newUrl;
					} else {
						String uriForUser = UriHelper.getDisplayUrl(aUri);
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, uriForUser), Toast.LENGTH_SHORT).show();
						lastUrl = uriString;
					}
				}
				return true;
			} else if ("file:///android_asset/webkit/".equals(uriString)) {
				return false;
			} else if ("about:blank".equalsIgnoreCase(uriString)) {
				// An about:blank navigation replays lastUrl: a listed scheme is routed again, e.g.
				// a previous tel: link reopens the dialer, while anything else is loaded into the
				// WebView.
				Uri blankUri = Uri.parse(lastUrl);
				boolean handleScheme = false;
				if (blankUri != null) {
					String lastUrlScheme = blankUri.getScheme();
					handleScheme = "andromo".equals(lastUrlScheme) || "tel".equals(lastUrlScheme) || "mailto".equals(lastUrlScheme)
							|| "geo".equals(lastUrlScheme) || "market".equals(lastUrlScheme) || "vnd.youtube".equals(lastUrlScheme)
							|| "sms".equals(lastUrlScheme) || "smsto".equals(lastUrlScheme);
				}
				if (handleScheme) {
					handleUrlScheme(view, blankUri);
				} else {
					view.loadUrl(lastUrl);
				}
				return true;
			} else {
				// Ordinary URLs are recorded and left to the WebView.
				lastUrl = uriString;
				return false;
			}
		}
	}

	protected final void refreshMenuItem() {
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history; the superclass gets the key only when there is no
		// history or no WebView.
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
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.webview_options_menu, menu);
		// If a load began before the menu existed, the item is expanded now because onPageStarted
		// found it null.
		refreshItem = menu.findItem(R.id.refresh);
		if (loading) {
			refreshMenuItem();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null) {
				// Loading currentUrl rather than reloading means that after the no-connection
				// blank page, refresh retries the failed page instead of the blank one.
				if (currentUrl != null) {
					webView.loadUrl(currentUrl);
				} else {
					webView.reload();
				}
			}
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// WebView.onPause is called by name; a failed lookup or call is ignored.
		invokeWebViewMethod("onPause");
		// stop webview and js computation
		CookieSyncManager.getInstance().stopSync();
		// Cleared after the WebView is paused so that no error dialog opens while the activity is
		// in the background.
		resumed = false;
	}

	@Override
	public void onDestroy() {
		// Null after a renderer crash, when the view was already destroyed.
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		// resume webview and js computation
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
		AdLoader.loadAd(this, contentAdLayout, AdConfig.DEFAULT, true);
	}

	// Calls a no-argument WebView method by name, ignoring failures
	private void invokeWebViewMethod(String name) {
		if (webView != null) {
			try {
				// getMethod finds only public methods with no parameters; an exception thrown by
				// the method itself arrives as InvocationTargetException and is dropped.
				Method method = WebView.class.getMethod(name);
				method.invoke(webView);
			} catch (NoSuchMethodException e) {
				return;
			} catch (IllegalAccessException e) {
				return;
			} catch (InvocationTargetException e) {
				return;
			}
		}
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Website";
	}
}
