package com.telrorio.bca.ui.presenter.firmware;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.telrorio.bca.list.reorder.DashboardEditAdapter;
import com.telrorio.bca.model.settings.DashboardItemInfo;
import com.telrorio.bca.ui.contract.HistoryContract;
import com.telrorio.bca.util.AppSettings;

import java.util.List;

import timber.log.Timber;

/**
 * Dashboard 항목변경을 위한 DashboardEditAdapter.SaveListener,Presenter 확장 클래스입니다.
 */
public class DashboardPresenter implements DashboardEditAdapter.SaveListener, HistoryContract.Presenter {
    /**
     * Injected after construction, so getItemAdapter and onItemsChanged work only once members
     * injection has run.
     */
    AppSettings dataStore;

    Context context;

    //Presenter 생성자입니다.
    DashboardPresenter(Context context) {
        this.context = context;
    }

    //dashboard ui 변경 callback 구현
    @Override
    public DashboardEditAdapter getItemAdapter() {
        List<DashboardItemInfo> items = dataStore.getDashboardItems();
        return new DashboardEditAdapter(items, this, context);
    }

    //callback 구현
    @Override
    public void onItemsChanged(List<DashboardItemInfo> items) {
        Timber.d("Updated!");
        // Each change stores the whole list the adapter passes, replacing the saved items, and
        // tells the dashboard, however the editor is left.
        dataStore.setDashboardItems(items);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("DashBoardReArrange"));
    }

    @Override
    public void attachView(HistoryContract.HistoryView view) {

    }
}
