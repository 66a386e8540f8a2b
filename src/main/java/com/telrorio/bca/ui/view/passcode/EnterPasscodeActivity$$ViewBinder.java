/*
 * Looks up each required view of the passcode screen in a view source, assigns it to the matching
 * field of an EnterPasscodeActivity, and later clears those fields again. bind creates an
 * InnerUnbinder whose constructor does every lookup and wires the cancel text view so that a click
 * calls the activity's runCancel. The returned Unbinder is meant to be called once: afterwards the
 * view fields are null and the cancel listener is removed, and a second call throws.
 */
package com.telrorio.bca.ui.view.passcode;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

/**
 * bind keeps no state of its own and hands all work to a new InnerUnbinder, so each call gives an
 * independent unbinder for that target.
 */
public class EnterPasscodeActivity$$ViewBinder<T extends EnterPasscodeActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new EnterPasscodeActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the bound target so unbind knows which instance to clear; a null target marks bindings
     * that were already released.
     */
    protected static class InnerUnbinder<T extends EnterPasscodeActivity> implements Unbinder {
        protected T target;

        /**
         * Kept apart from the target's mTvCancel field because unbind must remove the click
         * listener from this exact view after that field has been nulled.
         */
        private View cancelView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup throws if the id is absent from source or the view is not of the
            // requested class; the quoted string only feeds that error message.
            target.mImgBtnPasscode0 = finder.findRequiredViewAsType(source, R.id.ib_passcode_0, "field 'mImgBtnPasscode0'", ImageButton.class);
            target.mImgBtnPasscode1 = finder.findRequiredViewAsType(source, R.id.ib_passcode_1, "field 'mImgBtnPasscode1'", ImageButton.class);
            target.mImgBtnPasscode2 = finder.findRequiredViewAsType(source, R.id.ib_passcode_2, "field 'mImgBtnPasscode2'", ImageButton.class);
            target.mImgBtnPasscode3 = finder.findRequiredViewAsType(source, R.id.ib_passcode_3, "field 'mImgBtnPasscode3'", ImageButton.class);
            target.mImgBtnPasscode4 = finder.findRequiredViewAsType(source, R.id.ib_passcode_4, "field 'mImgBtnPasscode4'", ImageButton.class);
            target.mImgBtnPasscode5 = finder.findRequiredViewAsType(source, R.id.ib_passcode_5, "field 'mImgBtnPasscode5'", ImageButton.class);
            target.mImgBtnPasscode6 = finder.findRequiredViewAsType(source, R.id.ib_passcode_6, "field 'mImgBtnPasscode6'", ImageButton.class);
            target.mImgBtnPasscode7 = finder.findRequiredViewAsType(source, R.id.ib_passcode_7, "field 'mImgBtnPasscode7'", ImageButton.class);
            target.mImgBtnPasscode8 = finder.findRequiredViewAsType(source, R.id.ib_passcode_8, "field 'mImgBtnPasscode8'", ImageButton.class);
            target.mImgBtnPasscode9 = finder.findRequiredViewAsType(source, R.id.ib_passcode_9, "field 'mImgBtnPasscode9'", ImageButton.class);
            target.mImgBtnPasscodeBack = finder.findRequiredViewAsType(source, R.id.ib_passcode_back, "field 'mImgBtnPasscodeBack'", ImageButton.class);
            target.mFirstNo = finder.findRequiredViewAsType(source, R.id.view_passcode_first_no, "field 'mFirstNo'", ImageView.class);
            target.mSeconeNo = finder.findRequiredViewAsType(source, R.id.view_passcode_second_no, "field 'mSeconeNo'", ImageView.class);
            target.mThridNo = finder.findRequiredViewAsType(source, R.id.view_passcode_third_no, "field 'mThridNo'", ImageView.class);
            target.mForthNo = finder.findRequiredViewAsType(source, R.id.view_passcode_forth_no, "field 'mForthNo'", ImageView.class);

            View view;
            // The cancel view is fetched untyped first because the same object gets both the field
            // cast and the click listener, and the description names both uses for error
            // reporting.
            view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'runCancel'");
            target.mTvCancel = (TextView) finder.castView(view, R.id.tv_cancel, "field 'mTvCancel'");
            cancelView = view;
            // DebouncingOnClickListener suppresses rapid repeated clicks so runCancel fires once
            // per tap; the listener captures target, which is why unbind must detach it.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.runCancel();
                }
            });
            target.mEnterPasscodeTitle = finder.findRequiredViewAsType(source, R.id.tv_enter_passcode_title, "field 'mEnterPasscodeTitle'", TextView.class);
            target.mEnterPasscodeSubTitle = finder.findRequiredViewAsType(source, R.id.tv_enter_passcode_sub_title, "field 'mEnterPasscodeSubTitle'", TextView.class);
            target.mLayoutEnteredPasscodeParent = finder.findRequiredViewAsType(source, R.id.layout_entered_passcode_parent, "field 'mLayoutEnteredPasscodeParent'", LinearLayout.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // The first unbind nulls this.target, so a second call throws here instead of touching
            // a released activity.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mImgBtnPasscode0 = null;
            target.mImgBtnPasscode1 = null;
            target.mImgBtnPasscode2 = null;
            target.mImgBtnPasscode3 = null;
            target.mImgBtnPasscode4 = null;
            target.mImgBtnPasscode5 = null;
            target.mImgBtnPasscode6 = null;
            target.mImgBtnPasscode7 = null;
            target.mImgBtnPasscode8 = null;
            target.mImgBtnPasscode9 = null;
            target.mImgBtnPasscodeBack = null;
            target.mFirstNo = null;
            target.mSeconeNo = null;
            target.mThridNo = null;
            target.mForthNo = null;
            target.mTvCancel = null;
            target.mEnterPasscodeTitle = null;
            target.mEnterPasscodeSubTitle = null;
            target.mLayoutEnteredPasscodeParent = null;

            // Clears the listener before dropping the reference so the view no longer holds the
            // anonymous listener that keeps the activity reachable.
            cancelView.setOnClickListener(null);
            cancelView = null;

            this.target = null;
        }
    }
}
