package com.ixlerel.dev897475.app1037609;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlerel.dev897475.app1037609.ads.AdConfig;

/**
 * Stand-in for the ad service, which is not part of this project: there is no ad network, so the
 * ad layout stays empty and hidden.
 */
public final class AdLoader {

    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout, AdConfig config, boolean delayed) {
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
        }
    }
}
