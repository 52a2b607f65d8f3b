package com.ixlerel.dev897475.app1037609;

import android.net.Uri;

/** Makes the URIs that the website screens hand to other apps. */
public final class IntentFactory {

    private IntentFactory() {
    }

    /** The URI handed to the intent; the number is passed as the screens give it. */
    public static Uri prepareUri(Uri uri, int flags) {
        return uri;
    }

    /** The URI that another app opens: a link without a scheme is taken as a web address. */
    public static Uri toExternalUri(Uri uri) {
        return uri.getScheme() == null ? Uri.parse("http://" + uri) : uri;
    }
}
