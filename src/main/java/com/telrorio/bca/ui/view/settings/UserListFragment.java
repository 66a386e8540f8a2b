/*
 * Shows the stored user profiles as a list inside a fragment whose adapter and data come from a
 * presenter. setPresenter attaches this view to the presenter and must run before onViewCreated.
 * onViewCreated installs the presenter's adapter, shows the description when the list has items
 * and starts the presenter. A returning activity result reloads the list through onStart, or
 * leaves the screen when the list is empty.
 */
package com.telrorio.bca.ui.view.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.telrorio.bca.R;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.ui.base.BaseFragment;
import com.telrorio.bca.ui.contract.SelectionContract;

import timber.log.Timber;

public class UserListFragment extends BaseFragment implements SelectionContract.SelectionView {
    SelectionContract.Presenter presenter;

    @BindView(R.id.rvlist_user_profiles) protected RecyclerView mRecyclerView;

    BcaApplication application;

    @BindView(R.id.tv_user_list_desc) TextView mTvUserListDesc;

    @Override public Activity getHostActivity() {
        return super.getActivity();
    }

    public void setPresenter(SelectionContract.Presenter presenter) {
        this.presenter = presenter;
        // Attaching uses getHelper from the base fragment, so that helper must be available when
        // the presenter is set.
        this.presenter.attachView(this, getHelper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs while the fragment is attached, so getActivity is non-null here.
        application = (BcaApplication) getActivity().getApplication();
    }

    @Override
    public void showDescription() {
        // The null check covers calls arriving while the label is not bound.
        if (mTvUserListDesc != null) {
            mTvUserListDesc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_user_profiles, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                getActivity(), DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(itemDecoration);
        // The adapter is the presenter's own item list; the description appears only if it already
        // has items, and onStart runs after the adapter is in place.
        mRecyclerView.setAdapter(presenter.getItemList());
        if (presenter.getItemList().getItemCount() > 0) {
            showDescription();
        }
        presenter.onStart();
        setHomeEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getTitle() {
        // Reads the title string through the host activity, so the fragment must be attached when
        // this is called.
        return getActivity().getString(R.string.minibca_profile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.v("[onActivityResult]");
        // Any returning result reloads a shown list, whatever the request and result codes. With
        // none the editor stood in for it (the owner alone), so the return goes back to settings.
        if (presenter.getItemList().getItemCount() > 0) {
            presenter.onStart();
        } else {
            getActivity().onBackPressed();
        }
    }
}
