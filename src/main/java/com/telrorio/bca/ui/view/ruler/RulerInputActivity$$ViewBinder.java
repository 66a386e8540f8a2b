/*
 * Binds six views of a RulerInputActivity to its fields and clears them again. bind passes the
 * finder, target and source to an InnerUnbinder, whose constructor looks up each view by resource
 * id and casts it to the field's type. unbind later sets those same fields to null. Each binding
 * can be cleared once: a second unbind finds the stored target already null and throws.
 */
package com.telrorio.bca.ui.view.ruler;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class RulerInputActivity$$ViewBinder<T extends RulerInputActivity> implements ViewBinder<T> {
	@Override public Unbinder bind(final Finder finder, final T target, Object source) {
		return new RulerInputActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
	}

	protected static class InnerUnbinder<T extends RulerInputActivity> implements Unbinder {
		/**
		 * Non-null from construction until unbind, so it doubles as the flag that makes a second
		 * unbind fail.
		 */
		protected T target;

		protected InnerUnbinder(T target, Finder finder, Object source) {
			this.target = target;

			// The quoted text names the target field in the finder's message when a view is
			// missing or has the wrong type.
			target.mTvInputKind = finder.findRequiredViewAsType(source, R.id.tv_ruler_input_kind, "field 'mTvInputKind'", TextView.class);
			target.mLayoutInputType = finder.findRequiredViewAsType(source, R.id.layout_ruler_input_type, "field 'mLayoutInputType'", LinearLayout.class);
			target.mLayoutInputTypeFt = finder.findRequiredViewAsType(source, R.id.layout_ruler_input_type_ft, "field 'mLayoutInputTypeFt'", LinearLayout.class);
			target.mEtInputBox = finder.findRequiredViewAsType(source, R.id.et_ruler_input, "field 'mEtInputBox'", EditText.class);
			target.mEtInputBoxFt = finder.findRequiredViewAsType(source, R.id.et_ruler_input_ft, "field 'mEtInputBoxFt'", EditText.class);
			target.mEtInputBoxIn = finder.findRequiredViewAsType(source, R.id.et_ruler_input_in, "field 'mEtInputBoxIn'", EditText.class);
		}

		@Override public void unbind() {
			T target = this.target;
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target.mTvInputKind = null;
			target.mLayoutInputType = null;
			target.mLayoutInputTypeFt = null;
			target.mEtInputBox = null;
			target.mEtInputBoxFt = null;
			target.mEtInputBoxIn = null;

			// Dropping the target also lets the activity be collected while this unbinder is still
			// referenced.
			this.target = null;
		}
	}
}
