/*
 * Looks up the help fragment's background layout, title, description and image views in a view
 * source and stores them in the fragment's fields. FragmentUnbinder's unbind nulls them again and
 * may run only once per bind.
 */
package com.telrorio.bca.ui.view.settingsHelp;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public final class AdvancedGuideHelpFragment$$ViewBinder implements ViewBinder<AdvancedGuideHelpFragment> {
  @Override
  public Unbinder bind(Finder finder, AdvancedGuideHelpFragment target, Object source) {
    return new FragmentUnbinder(target, finder, source);
  }

  private static final class FragmentUnbinder implements Unbinder {
    private AdvancedGuideHelpFragment target;

    FragmentUnbinder(AdvancedGuideHelpFragment target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if its id is missing or names a view of another type, so every layout
      // the fragment inflates must contain bg, title, description and image.
      target.mBG = finder.findRequiredViewAsType(source, R.id.bg, "field 'mBG'", LinearLayout.class);
      target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
      target.mDesc = finder.findRequiredViewAsType(source, R.id.description, "field 'mDesc'", TextView.class);
      target.mImage = finder.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    }

    @Override
    public void unbind() {
      AdvancedGuideHelpFragment target = this.target;
      // target is cleared at the end of unbind, so a repeat call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBG = null;
      target.mTitle = null;
      target.mDesc = null;
      target.mImage = null;

      this.target = null;
    }
  }
}
