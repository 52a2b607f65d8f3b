package com.ixlerel.dev897475.app1037609;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The viewer's pager over the gallery's photos. */
public class PhotoViewPager extends ViewPager {

    /** A page selection not yet delivered; cleared when a page is selected. */
    Integer pendingSelection;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
