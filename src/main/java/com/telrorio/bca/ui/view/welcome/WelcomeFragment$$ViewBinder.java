package com.telrorio.bca.ui.view.welcome;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c_2;

import com.telrorio.bca.R;

/**
 * Binds the four views of the welcome_fragment layout onto a WelcomeFragment.
 */
public final class WelcomeFragment$$ViewBinder implements c_2<WelcomeFragment> {
  @Override public Unbinder bind(final b_2 finder, final WelcomeFragment target,
      Object source) {
    return new WelcomeFragment$$ViewBinder.WelcomeFragmentUnbinder(target, finder, source);
  }

  private static final class WelcomeFragmentUnbinder implements Unbinder {
    private WelcomeFragment target;

    WelcomeFragmentUnbinder(WelcomeFragment target, b_2 finder, Object source) {
      this.target = target;
      // The view ids must exist in welcome_fragment, because the other welcome pages bind the same
      // ids.
      target.mWelcomeBG = finder.a(source, R.id.welcome_bg, "field 'mWelcomeBG'", LinearLayout.class);
      target.mWelcomeTitle = finder.a(source, R.id.welcome_title, "field 'mWelcomeTitle'", TextView.class);
      target.mWelcomeImage = finder.a(source, R.id.welcome_image, "field 'mWelcomeImage'", ImageView.class);
      target.mWelcomeDesc = finder.a(source, R.id.welcome_description, "field 'mWelcomeDesc'", TextView.class);
    }

    /**
     * Nulls the four view fields. A second call throws IllegalStateException because target is
     * cleared last.
     */
    @Override public void a() {
      WelcomeFragment target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mWelcomeBG = null;
      target.mWelcomeTitle = null;
      target.mWelcomeImage = null;
      target.mWelcomeDesc = null;

      this.target = null;
    }
  }
}
