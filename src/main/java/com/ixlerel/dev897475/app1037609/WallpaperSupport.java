package com.ixlerel.dev897475.app1037609;

import android.app.Activity;

/** What the platform and the app offer for setting a photo as wallpaper. */
public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /** ACTION_ATTACH_DATA, the set-as intent, exists on every API level. */
    public static boolean hasSetAsIntent() {
        return true;
    }

    /** The app has no fallback screen, so a missing set-as app leads to the direct write. */
    public static boolean hasFallback() {
        return false;
    }

    public static void showFallback(Activity activity) {
    }
}
