/*
 * Shows the dashboard items in a vertical list that the user can reorder by dragging. On leaving,
 * it tells listeners that the order may have changed and pops the screen off the back stack. The
 * presenter supplies the adapter, and that one adapter feeds both the RecyclerView and the drag
 * callback, so drags reorder the items shown on screen. setPresenter must run before
 * onViewCreated, which reads presenter.getItemAdapter(). The screen closes from the home button,
 * or from onAction while the fragment is being removed.
 */
package com.telrorio.bca.ui.view.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.telrorio.bca.R;
import com.telrorio.bca.list.reorder.DashboardEditAdapter;
import com.telrorio.bca.list.reorder.ReorderTouchHelper;
import com.telrorio.bca.list.reorder.ReorderTouchHelper.ReorderCallback;
import com.telrorio.bca.ui.base.ActionListener;
import com.telrorio.bca.ui.base.BaseFragment;
import com.telrorio.bca.ui.contract.HistoryContract;

public class DashboardEditFragment extends BaseFragment implements ActionListener, HistoryContract.HistoryView {

    @BindView(R.id.rvlist_dashboard_edit)
    protected RecyclerView listView;

    /**
     * Must be assigned through setPresenter before the view is created, because onViewCreated
     * reads the adapter from it.
     */
    protected HistoryContract.Presenter presenter;

    protected ReorderTouchHelper itemTouchHelper;

    Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_dashboard_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);

        // use a linear layout manager
        listView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);

        // The presenter provides the adapter for the dashboard items
        DashboardEditAdapter dashboardEditAdapter =  presenter.getItemAdapter();

        listView.setAdapter(dashboardEditAdapter);

        // Wrapping the adapter lets drag gestures reorder the same data the list shows, and
        // attaching ties that touch handling to listView.
        ReorderCallback reorderCallback = new ReorderCallback(dashboardEditAdapter);
        itemTouchHelper = new ReorderTouchHelper(reorderCallback);
        itemTouchHelper.attachToRecyclerView(listView);

        setHomeEnabled(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Padding is cleared only when the layout holds a view with the platform list id;
        // otherwise nothing changes.
        View list = getView().findViewById(android.R.id.list);
        if (list != null)
        {
            list.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public String getTitle()    {
        return getResources().getString(R.string.minibca_dashboard);
    }

    public void setPresenter(HistoryContract.Presenter presenter) {
        this.presenter = presenter;
        // Registers this fragment as the presenter's view as soon as the presenter is assigned.
        this.presenter.attachView(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the action bar closes the screen and consumes the event; every other
        // item goes to the base class.
        if(item.getItemId() == android.R.id.home){
            closeDashboard();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onAction() {
        // Actions that arrive while the fragment stays on screen are ignored; the screen closes
        // only during removal.
        if( true == isRemoving() ) {
            closeDashboard();
        }
    }

    /**
     * Listeners are told before the screen goes away. Flag 1 is POP_BACK_STACK_INCLUSIVE, so the
     * "Dashboard" entry and everything above it are popped; a SettingsJumpActivity host is then
     * finished, while MainActivity shows its settings again.
     */
    private void closeDashboard()  {
        // Send Broadcast that the dashboard order was changed
        Intent myIntent = new Intent("DashBoardReArrange");

        // A local broadcast reaches receivers in this app's process only.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(myIntent);

        ((AppCompatActivity) activity).getSupportFragmentManager().popBackStackImmediate("Dashboard", 1);
        if (activity instanceof SettingsJumpActivity) activity.finish();


    }
}
