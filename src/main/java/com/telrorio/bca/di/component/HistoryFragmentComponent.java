package com.telrorio.bca.di.component;

import com.telrorio.bca.ui.view.history.HistoryFragment;

/**
 * Component for injecting dependencies in {@link HistoryFragment}
 *
 */
public interface HistoryFragmentComponent
{
	/**
	 * Populates the fragment's injected fields; call before the fragment uses them.
	 */
	void inject(HistoryFragment historyFragment);
}
