package com.telrorio.bca.di.component;

import com.telrorio.bca.ui.view.ReportActivity;

/**
 * Component for injecting dependencies in {@link ReportActivity}
 *
 */
public interface ReportActivityComponent {
    /**
     * Populates injected fields; call before the activity reads any of them.
     */
    void inject(ReportActivity target);
}
