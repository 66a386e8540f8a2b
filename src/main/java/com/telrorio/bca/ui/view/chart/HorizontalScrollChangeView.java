/*
 * Detects when horizontal scrolling has stopped by polling the scroll offset. After
 * startScrollCheck, a runnable compares the current scrollX with the value saved on the previous
 * poll, 100 ms earlier. It reposts itself while the offset keeps changing. Once two polls match,
 * it calls the registered listener and stops.
 */
package com.telrorio.bca.ui.view.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalScrollChangeView extends HorizontalScrollView {
    private int scrollCheckDelay = 100;
    private int lastScrollX;
    /**
     * An unchanged offset ends the polling chain, whether or not a listener is set; each change
     * saves the new offset and schedules another check.
     */
    private Runnable scrollCheckRunnable = new Runnable() {
        public void run() {
            int nowScrollX = getScrollX();
            if (lastScrollX - nowScrollX == 0) {
                if (scrollStopListener != null) {
                    scrollStopListener.onScrollStop();
                }
            } else {
                lastScrollX = getScrollX();
                HorizontalScrollChangeView.this.postDelayed(scrollCheckRunnable, scrollCheckDelay);
            }
        }
    };

    /**==============================================================================================
     * OnScroll stop Listener
     * =============================================================================================*/
    private OnScrollStopListener scrollStopListener;

    public interface OnScrollStopListener {
        void onScrollStop();
    }

    public HorizontalScrollChangeView(Context context) {
        super(context);
    }

    public HorizontalScrollChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollStopListner(OnScrollStopListener scrollStopListener) {
        this.scrollStopListener = scrollStopListener;
    }

    /**
     * Relies on scrollCheckRunnable, which is created for every constructor.
     */
    public void startScrollCheck() {
        // Saving the offset first means that, if the view is already still, the listener fires
        // after a single delay.
        lastScrollX = getScrollX();
        this.postDelayed(scrollCheckRunnable, scrollCheckDelay);
    }
}
