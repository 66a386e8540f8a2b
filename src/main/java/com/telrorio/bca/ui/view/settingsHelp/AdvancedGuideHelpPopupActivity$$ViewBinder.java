/*
 * Binds the help popup activity's views and click handlers. bind returns an InnerUnbinder whose
 * constructor finds the outer pager, five page indicator images and the previous/next buttons by
 * id and stores them in the activity's fields. It then attaches click listeners to the previous,
 * next, test and close buttons that call the activity's matching methods. The unbinder keeps its
 * own references to those four clicked views so unbind can detach their listeners, and unbind
 * works only once.
 */
package com.telrorio.bca.ui.view.settingsHelp;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.telrorio.bca.R;

public class AdvancedGuideHelpPopupActivity$$ViewBinder<T extends AdvancedGuideHelpPopupActivity> implements butterknife.internal.ViewBinder<T> {
    
    /**
     * Does no lookup itself; all binding happens in the InnerUnbinder constructor, so the returned
     * object is the only handle that can undo it.
     */
    public Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
        return new AdvancedGuideHelpPopupActivity$$ViewBinder.InnerUnbinder(target, finder, source);
    }

    protected static class InnerUnbinder<T extends AdvancedGuideHelpPopupActivity> implements Unbinder {
        protected T target;
    
        /**
         * Kept apart from target.mPrevBtn because unbind nulls the target fields first and still
         * needs this view afterwards to remove its listener.
         */
        private View prevButtonView;
    
        private View nextButtonView;
    
        /**
         * The test and close buttons have no field on the activity, so references like this one
         * are the only way unbind can reach them.
         */
        private View testButtonView;

        private View closeButtonView;
    
        protected InnerUnbinder(final T target, butterknife.internal.Finder finder, Object source) {
            this.target = target;
    
            // The quoted description is what the Finder puts into its error when the id is missing
            // from the layout or the view has another type.
            target.mViewPage = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPage'", ViewPager.class);
            target.selectedPage_1 = finder.findRequiredViewAsType(source, R.id.image_page_1, "field 'selectedPage_1'", ImageView.class);
            target.selectedPage_2 = finder.findRequiredViewAsType(source, R.id.image_page_2, "field 'selectedPage_2'", ImageView.class);
            target.selectedPage_3 = finder.findRequiredViewAsType(source, R.id.image_page_3, "field 'selectedPage_3'", ImageView.class);
            target.selectedPage_4 = finder.findRequiredViewAsType(source, R.id.image_page_4, "field 'selectedPage_4'", ImageView.class);
            target.selectedPage_5 = finder.findRequiredViewAsType(source, R.id.image_page_5, "field 'selectedPage_5'", ImageView.class);
            View view;
            // One lookup serves both the field and the click handler, so the listener is attached
            // to the same instance that castView stores as mPrevBtn.
            view = finder.findRequiredView(source, R.id.btn_prev, "field 'mPrevBtn' and method 'onMoveToPrev'");
            target.mPrevBtn = finder.castView(view, R.id.btn_prev, "field 'mPrevBtn'");
            prevButtonView = view;
            // The debouncing listener ignores further clicks until the current one has been
            // dispatched, so a quick double tap calls onMoveToPrev once.
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onMoveToPrev();
                }
            });
            view = finder.findRequiredView(source, R.id.btn_next, "field 'mNextBtn' and method 'onMoveToNext'");
            target.mNextBtn = finder.castView(view, R.id.btn_next, "field 'mNextBtn'");
            nextButtonView = view;
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onMoveToNext();
                }
            });
            view = finder.findRequiredView(source, R.id.test_btn, "method 'onStartSimpleMeasure'");
            testButtonView = view;
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onStartSimpleMeasure();
                }
            });
            view = finder.findRequiredView(source, R.id.close_btn, "method 'onCloseActivity'");
            closeButtonView = view;
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onCloseActivity();
                }
            });
        }
    
        public void unbind() {
            T target = this.target;
            // target is nulled at the end of this method, so a second call throws here instead of
            // touching views that are already cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
    
            target.mViewPage = null;
            target.selectedPage_1 = null;
            target.selectedPage_2 = null;
            target.selectedPage_3 = null;
            target.selectedPage_4 = null;
            target.selectedPage_5 = null;
            target.mPrevBtn = null;
            target.mNextBtn = null;
    
            // The anonymous listeners capture target, so removing them stops the views from
            // keeping the activity reachable after unbinding.
            prevButtonView.setOnClickListener(null);
            prevButtonView = null;
            nextButtonView.setOnClickListener(null);
            nextButtonView = null;
            testButtonView.setOnClickListener(null);
            testButtonView = null;
            closeButtonView.setOnClickListener(null);
            closeButtonView = null;
    
            this.target = null;
        }
    }
}
