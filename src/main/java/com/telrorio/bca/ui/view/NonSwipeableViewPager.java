package com.telrorio.bca.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import timber.log.Timber;

/**
 * ViewPager that ignores all user touches. Pages change only through setCurrentItem, and always
 * without animation.
 */
public class NonSwipeableViewPager extends ViewPager {

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Touches are never handled here, so pages can't be swiped.
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Timber.d("onTouchEvent");
        return false;
    }

    // We should let all the touch events happen that are below this view in the hierarchy.
    // This method returns false so that the gesture detection could occur.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Timber.d("onInterceptTouchEvent");
        return false;
    }

    // Always switch pages without animation.
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, false);
    }

    /**
     * The one-argument overload is overridden as well, so neither entry point can animate.
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
