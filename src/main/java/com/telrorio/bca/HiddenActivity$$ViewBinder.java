/*
 * Binds the two switches of HiddenActivity to its fields by view id and clears them again later.
 * bind creates an InnerUnbinder whose constructor does the lookups, and the same object's unbind
 * sets those fields back to null. unbind may run only once for each bind.
 */
package com.telrorio.bca;

import android.support.v7.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class HiddenActivity$$ViewBinder<T extends HiddenActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /** Simple unbinder that goes through all elements and sets their values to null. */
    protected static class InnerUnbinder<T extends HiddenActivity> implements Unbinder {
        /**
         * Held until unbind runs; a null value afterwards marks the bindings as already cleared.
         */
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType fails rather than returning null when the id is absent or the
            // view is not a SwitchCompat, so the field is only ever set to a matching view.
            target.mSwitchTerms = finder.findRequiredViewAsType(source, R.id.sw_terms, "field 'mSwitchTerms'", SwitchCompat.class);
            target.mSwitchLog = finder.findRequiredViewAsType(source, R.id.sw_enable_log, "field 'mSwitchLog'", SwitchCompat.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.mSwitchTerms = null;
            target.mSwitchLog = null;

            // Clearing the reference makes a second unbind reach the check above and throw.
            this.target = null;
        }
    }
}
