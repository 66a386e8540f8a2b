/*
 * Binds WelcomeActivity's view pager, three page indicator images and start button, and routes
 * debounced clicks on the start button to onCallClick. bind only creates an InnerUnbinder, which
 * does every lookup in its constructor. Its unbind nulls the five fields, detaches the click
 * listener and clears the target, so the bindings can be released only once.
 */
package com.telrorio.bca.ui.view.welcome;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends WelcomeActivity> implements Unbinder {
        protected T target;

        /**
         * The start view is kept separately from mWelcomeStart so its listener can still be
         * removed after that field is nulled.
         */
        private View startView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup fails if its id is missing or the view has a different type; the quoted
            // text names the field in the error.
            target.mViewPage = finder.findRequiredViewAsType(source, R.id.welcome_viewpager, "field 'mViewPage'", ViewPager.class);
            target.selectedPage_1 = finder.findRequiredViewAsType(source, R.id.image_welcome_page_1, "field 'selectedPage_1'", ImageView.class);
            target.selectedPage_2 = finder.findRequiredViewAsType(source, R.id.image_welcome_page_2, "field 'selectedPage_2'", ImageView.class);
            target.selectedPage_3 = finder.findRequiredViewAsType(source, R.id.image_welcome_page_3, "field 'selectedPage_3'", ImageView.class);
            View view;
            // One lookup serves both the field and the click method, so an error for a missing
            // view names both.
            view = finder.findRequiredView(source, R.id.btn_welcome_start, "field 'mWelcomeStart' and method 'onCallClick'");
            // castView casts the view it found to the field's Button type.
            target.mWelcomeStart = finder.castView(view, R.id.btn_welcome_start, "field 'mWelcomeStart'");
            startView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onCallClick();
                }
            });
        }

        @Override public void unbind() {
            T target = this.target;
            // After the first unbind the target is null, so a second call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mViewPage = null;
            target.selectedPage_1 = null;
            target.selectedPage_2 = null;
            target.selectedPage_3 = null;
            target.mWelcomeStart = null;

            startView.setOnClickListener(null);
            startView = null;

            // Clearing the target last marks this binder as used.
            this.target = null;
        }
    }
}
