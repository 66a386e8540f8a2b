/*
 * Butter Knife binding for UserLocationPermissionActivity. bind looks up permission_btn in the
 * source and routes its clicks to target.onConfirmClick through a DebouncingOnClickListener, which
 * drops clicks that arrive in quick succession. InnerUnbinder holds the button and the target so
 * that unbind can detach the listener and drop both references.
 */
package com.telrorio.bca.ui.view.permissions;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class UserLocationPermissionActivity$$ViewBinder<T extends UserLocationPermissionActivity> implements ViewBinder<T>
{
    @Override
    public Unbinder bind(Finder finder, final T target, Object source)
    {
        return new InnerUnbinder<T>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends UserLocationPermissionActivity> implements Unbinder
    {
        protected T target;

        private View permissionButton;

        protected InnerUnbinder(final T target, Finder finder, Object source)
        {
            this.target = target;

            // findRequiredView fails when permission_btn is missing from the layout, naming
            // onConfirmClick in its message, so the content view must be set before binding.
            permissionButton = finder.findRequiredView(source, R.id.permission_btn, "method 'onConfirmClick'");
            ((View) permissionButton).setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View view)
                {
                    target.onConfirmClick();
                }
            });
        }

        @Override
        public void unbind()
        {
            // target doubles as the bound flag: it is nulled at the end, so a second unbind
            // throws.
            if (target == null)
            {
                throw new IllegalStateException("Bindings already cleared.");
            }

            permissionButton.setOnClickListener(null);
            permissionButton = null;
            target = null;
        }
    }
}
