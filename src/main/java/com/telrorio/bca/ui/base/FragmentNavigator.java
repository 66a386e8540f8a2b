/*
 * Callback that shows a given fragment together with the title to use for it.
 */
package com.telrorio.bca.ui.base;

import android.support.v4.app.Fragment;

public interface FragmentNavigator {
    void navigate(Fragment fragment, String title);
}
