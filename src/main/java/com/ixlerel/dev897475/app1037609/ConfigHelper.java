package com.ixlerel.dev897475.app1037609;

import android.app.Activity;
import android.content.pm.PackageManager;

/** Reads the configuration that a screen runs with. */
public final class ConfigHelper {

    private ConfigHelper() {
    }

    /** The theme resource of the activity, or of the application when the activity names none. */
    public static int getThemeId(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return activity.getApplicationInfo().theme;
        }
    }
}
