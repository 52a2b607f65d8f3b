package com.ixlerel.dev897475.app1037609;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/** Starts screens of this app and views links in other apps. */
public final class ActivityLauncher {

    static final String NAVIGATION_PAGE = "com.ixlerel.dev897475.app1037609.NAVIGATION_PAGE";

    private ActivityLauncher() {
    }

    /**
     * Opens the screen that andromo://&lt;screen class simple name&gt;[/page] names, handing the
     * page on; false when the app has no such screen.
     */
    public static boolean openAppLink(Activity activity, Uri uri) {
        ComponentName screen = new ComponentName(activity, activity.getPackageName() + "." + uri.getHost());
        try {
            activity.getPackageManager().getActivityInfo(screen, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        Intent intent = new Intent().setComponent(screen);
        String page = uri.getPath();
        if (page != null && !page.isEmpty()) {
            intent.putExtra(NAVIGATION_PAGE, page);
        }
        activity.startActivity(intent);
        return true;
    }

    /** The sms or smsto intent, in a chooser. */
    public static Intent createIntent(Uri uri, String scheme) {
        Intent intent = new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
        return Intent.createChooser(intent, null);
    }

    /** Views the URL in another app; ActivityNotFoundException reaches the caller. */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** The switch for Set as wallpaper: wallpaper is on. */
    public static boolean isWallpaperDisabled() {
        return false;
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
