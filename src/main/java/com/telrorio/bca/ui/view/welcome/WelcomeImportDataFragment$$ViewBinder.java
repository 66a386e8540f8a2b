/*
 * Binds WelcomeImportDataFragment's background layout, title, image and description views, and
 * releases them on unbind. bind only creates an unbinder, whose constructor does all four lookups
 * by id. unbind nulls the four fields and then the target, so it can succeed only once; a second
 * call throws IllegalStateException. This binder attaches no listeners.
 */
package com.telrorio.bca.ui.view.welcome;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public final class WelcomeImportDataFragment$$ViewBinder implements ViewBinder<WelcomeImportDataFragment> {
  @Override public Unbinder bind(final Finder finder, final WelcomeImportDataFragment target,
      Object source) {
    return new WelcomeImportDataFragment$$ViewBinder.WelcomeImportDataFragmentUnbinder(target, finder, source);
  }

  private static final class WelcomeImportDataFragmentUnbinder implements Unbinder {
    private WelcomeImportDataFragment target;

    WelcomeImportDataFragmentUnbinder(WelcomeImportDataFragment target, Finder finder, Object source) {
      this.target = target;
      // Each lookup fails with an error naming the field if its id is missing or the view has a
      // different type.
      target.mWelcomeBG = finder.findRequiredViewAsType(source, R.id.welcome_bg, "field 'mWelcomeBG'", LinearLayout.class);
      target.mWelcomeTitle = finder.findRequiredViewAsType(source, R.id.welcome_title, "field 'mWelcomeTitle'", TextView.class);
      target.mWelcomeImage = finder.findRequiredViewAsType(source, R.id.welcome_image, "field 'mWelcomeImage'", ImageView.class);
      target.mWelcomeDesc = finder.findRequiredViewAsType(source, R.id.welcome_description, "field 'mWelcomeDesc'", TextView.class);
    }

    @Override public void unbind() {
      WelcomeImportDataFragment target = this.target;
      // A null target means unbind already ran, so the call is rejected.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mWelcomeBG = null;
      target.mWelcomeTitle = null;
      target.mWelcomeImage = null;
      target.mWelcomeDesc = null;

      // The target is cleared last, which marks the binder as used.
      this.target = null;
    }
  }
}
