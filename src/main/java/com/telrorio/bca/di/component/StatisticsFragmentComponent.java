package com.telrorio.bca.di.component;

import com.telrorio.bca.ui.view.stats.StatisticsFragment;

/**
 * Component for injecting dependencies in {@link StatisticsFragment}
 *
 */
public interface StatisticsFragmentComponent
{
	/**
	 * Populates the fragment's injected fields; call before the fragment uses them.
	 */
	void inject(StatisticsFragment fragment);
}
