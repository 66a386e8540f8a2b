/*
 * Binds and releases the four status widgets of ConnectionInspectorView by resource id. bind
 * passes the target, finder and source straight to InnerUnbinder, whose constructor looks up and
 * casts each view, and whose unbind nulls the same four fields again.
 */
package com.telrorio.bca.ui.view.inspection;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class ConnectionInspectorView$$ViewBinder<T extends ConnectionInspectorView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ConnectionInspectorView> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup is required, so a layout lacking one of these ids fails here instead of
            // leaving a null field; the quoted name labels that failure.
            target.mImageView = finder.findRequiredViewAsType(source, R.id.iv_connection_loading_image, "field 'mImageView'", ImageView.class);
            target.mTvGuide = finder.findRequiredViewAsType(source, R.id.tv_connection_status, "field 'mTvGuide'", TextView.class);
            target.mLoadingIndicator = finder.findRequiredViewAsType(source, R.id.pb_connection_progress, "field 'mLoadingIndicator'", ProgressBar.class);
            target.mRefreshBtn = finder.findRequiredViewAsType(source, R.id.ib_connection_refresh, "field 'mRefreshBtn'", ImageButton.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws, because the first one sets target to null on its last line.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.mImageView = null;
            target.mTvGuide = null;
            target.mLoadingIndicator = null;
            target.mRefreshBtn = null;

            this.target = null;
        }
    }
}
