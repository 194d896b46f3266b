/*
 * Adds only a public activeView field to ViewPager; nothing in this class reads or sets it, so
 * other code keeps it current.
 */
package com.mivorio.dev706873.app810161;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager. activeView is the page view that holds the pager's attention; the viewer
 * clears it whenever another page is selected.
 */
public class PhotoViewPager extends ViewPager {
    public View activeView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
