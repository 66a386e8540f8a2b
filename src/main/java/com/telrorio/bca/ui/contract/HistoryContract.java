/*
 * Presenter that attaches a history view, which declares no methods, and supplies a
 * DashboardEditAdapter.
 */
package com.telrorio.bca.ui.contract;

import com.telrorio.bca.list.reorder.DashboardEditAdapter;

public class HistoryContract {

    public interface Presenter {
        void attachView(HistoryView historyView);
        DashboardEditAdapter getItemAdapter();
    }

    public interface HistoryView {
    }
}
