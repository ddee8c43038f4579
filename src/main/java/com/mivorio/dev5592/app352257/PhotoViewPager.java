package com.mivorio.dev5592.app352257;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** The photo screen's pager. */
public class PhotoViewPager extends ViewPager {
    /** The page view in use; the activity clears it when another page is selected. */
    View currentView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
