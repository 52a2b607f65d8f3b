package com.ixlerel.dev897475.app1037609;

import android.net.Uri;

/** Classifies the links that the website screens route and formats them for display. */
public final class UriHelper {

    static final String ASSET_PREFIX = "file:///android_asset/";

    private UriHelper() {
    }

    /** The app's own links, andromo://&lt;screen&gt;[/page]. */
    public static boolean isAppLink(Uri uri) {
        return "andromo".equals(uri.getScheme());
    }

    /** The link as a user reads it, with escapes decoded. */
    public static String getDisplayUrl(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /** A bundled page is shown by its path inside the assets. */
    public static String formatUrl(String url) {
        return url.startsWith(ASSET_PREFIX) ? url.substring(ASSET_PREFIX.length()) : url;
    }

    /** The tel: URI that dials the number of the link. */
    public static Uri toTelUri(Uri uri) {
        return Uri.fromParts("tel", uri.getSchemeSpecificPart(), null);
    }

    /** The app's bundled pages load in the WebView even when links open outside. */
    public static boolean shouldLoadInWebView(Uri uri) {
        return uri.toString().startsWith(ASSET_PREFIX);
    }
}
