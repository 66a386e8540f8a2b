/*
 * Binds UserTermsActivity's terms layout to its mView field and routes clicks on the two buttons
 * to its handlers, then undoes all of that on unbind. bind only creates an InnerUnbinder, whose
 * constructor does the lookups and attaches debounced click listeners. unbind clears the field,
 * detaches both listeners and drops the target, so the binding can be released only once.
 */
package com.telrorio.bca.ui.view.terms;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class UserTermsActivity$$ViewBinder<T extends UserTermsActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends UserTermsActivity> implements Unbinder {
        protected T target;

        /**
         * Each button is kept here, not on the activity, so unbind can still detach its listener.
         */
        private View disagreeView;

        private View agreeView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // Fails if R.id.terms_layout is missing or is not a RelativeLayout; the quoted text
            // names the field in that error.
            target.mView = finder.findRequiredViewAsType(source, R.id.terms_layout, "field 'mView'", RelativeLayout.class);
            View view;
            view = finder.findRequiredView(source, R.id.disagree_btn, "method 'onDisagreeClick'");
            disagreeView = view;
            // DebouncingOnClickListener drops clicks that come in quickly after one it already
            // handled, so a double tap calls onDisagreeClick once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onDisagreeClick();
                }
            });
            view = finder.findRequiredView(source, R.id.agree_btn, "method 'onAgreeClick'");
            agreeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onAgreeClick();
                }
            });
        }

        @Override public void unbind() {
            T target = this.target;
            // A second unbind finds the target already cleared and throws instead of nulling the
            // fields again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mView = null;

            disagreeView.setOnClickListener(null);
            disagreeView = null;
            agreeView.setOnClickListener(null);
            agreeView = null;

            // The target is cleared last, and that null marks the binder as used.
            this.target = null;
        }
    }
}
