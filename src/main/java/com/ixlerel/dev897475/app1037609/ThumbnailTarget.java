package com.ixlerel.dev897475.app1037609;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Receives a decoded photo for an ImageView that may since have been recycled for another. */
public class ThumbnailTarget {

    private final ImageView view;
    private final String assetPath;

    public ThumbnailTarget(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    /** Sets the photo only while the view's tag still names this asset. */
    void onThumbnailLoaded(BitmapDrawable drawable) {
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
