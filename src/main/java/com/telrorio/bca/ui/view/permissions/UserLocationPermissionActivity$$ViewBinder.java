package com.telrorio.bca.ui.view.permissions;

import android.view.View;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;
import butterknife.a.c_2;

import com.telrorio.bca.R;

/**
 * Routes permission_btn clicks to onConfirmClick. The returned unbinder clears the listener and
 * both references.
 */
public class UserLocationPermissionActivity$$ViewBinder<T extends UserLocationPermissionActivity> implements c_2<T>
{
    @Override
    public Unbinder bind(b_2 finder, final T target, Object source)
    {
        return new InnerUnbinder<T>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends UserLocationPermissionActivity> implements Unbinder
    {
        protected T target;

        private View permissionButton;

        protected InnerUnbinder(final T target, b_2 finder, Object source)
        {
            this.target = target;

            permissionButton = finder.a(source, R.id.permission_btn, "method 'onConfirmClick'");
            ((View) permissionButton).setOnClickListener(new a_2()
            {
                @Override
                public void a(View view)
                {
                    target.onConfirmClick();
                }
            });
        }

        @Override
        public void a()
        {
            // Unbinding works once. target is nulled at the end, so a second call throws
            // IllegalStateException.
            if (target == null)
            {
                throw new IllegalStateException("Bindings already cleared.");
            }

            // Clearing the listener drops the button's hold on target through the click lambda.
            permissionButton.setOnClickListener(null);
            permissionButton = null;
            target = null;
        }
    }
}
