/*
 * Binds the fragment's inner pager. bind returns a FragmentUnbinder whose constructor stores the
 * view with id viewpager2 into mViewPage. Its unbind clears that field and its own reference.
 */
package com.telrorio.bca.ui.view.settingsHelp;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;

import com.telrorio.bca.R;

public final class AdvancedGuideHelpPopupPagerFragment$$ViewBinder
  implements butterknife.internal.ViewBinder<AdvancedGuideHelpPopupPagerFragment> {
  @Override
  public Unbinder bind(final butterknife.internal.Finder finder, final AdvancedGuideHelpPopupPagerFragment target, final Object source) {
    return new FragmentUnbinder(target, finder, source);
  }

  private static final class FragmentUnbinder implements Unbinder {

    private AdvancedGuideHelpPopupPagerFragment fragment;
    
    FragmentUnbinder(AdvancedGuideHelpPopupPagerFragment fragment, butterknife.internal.Finder finder, Object source) {
      this.fragment = fragment;
      fragment.mViewPage = finder.findRequiredViewAsType(source, R.id.viewpager2, "field 'mViewPage'", ViewPager.class);
    }

    @Override
    public void unbind() {
      AdvancedGuideHelpPopupPagerFragment fragment = this.fragment;
      // The reference is nulled at the end of unbind, so a second call throws here.
      if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
      
      fragment.mViewPage = null;
      
      this.fragment = null;
    }
  }
}
