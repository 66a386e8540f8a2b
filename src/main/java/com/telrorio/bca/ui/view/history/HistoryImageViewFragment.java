/*
 * Shows a user's inspection reports as a horizontal, reversed, snapping image list. onViewCreated
 * creates the layout manager, adapter and HistoryStorage, so setReportList, clearImages and
 * scrollTo need it to have run first. setReportList stores the position callback and refills the
 * storage the adapter reads. When scrolling settles, the adapter's selection moves to the last
 * visible item, and the adapter's onItemSelected passes the position to the stored callback.
 * Clicking an item packs the reports and its position into intent extras and starts it through the
 * host activity.
 */
package com.telrorio.bca.ui.view.history;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.telrorio.bca.R;
import com.telrorio.bca.list.history.EndlessScrollListener;
import com.telrorio.bca.list.history.HistoryImageAdapter;
import com.telrorio.bca.list.history.HistoryMainListRecyclerView;
import com.telrorio.bca.list.history.HistoryStorage;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.async.WellnessResultCallback;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class HistoryImageViewFragment extends HistoryBaseFragment {
    /**
     * Created in onViewCreated. It is null before then.
     */
    private HistoryImageAdapter       imageAdapter = null;
    /**
     * Shared with the adapter through setStorage and refilled by setReportList.
     */
    private HistoryStorage            storage;
    /**
     * Assigned only in setReportList and called from the adapter's onItemSelected.
     */
    private WellnessResultCallback<Integer> positionListener;
    /**
     * The last position passed to scrollTo.
     */
    private int                             position = 0;

    @BindView(R.id.rvlist_history_image) HistoryMainListRecyclerView imageListView;

    private LinearLayoutManager layoutManager = null;
    /**
     * Set in onCreate and used to start the detail screen. The cast requires the host to be a
     * MainActivity.
     */
    protected MainActivity activity;

    public HistoryImageViewFragment() {
        Timber.d(HistoryImageViewFragment.this.toString(), "Constructor");
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Timber.d(HistoryImageViewFragment.this.toString(), "onCreate");
        activity = (MainActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_history_imageview, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Timber.d(HistoryImageViewFragment.this.toString(), "OnViewCreated");

        // Reverse layout on a horizontal list places position 0 at the right end.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setReverseLayout(true);
        imageAdapter = new HistoryImageAdapter(getActivity());
        /* Moves the selection to the item where scrolling settled */
        imageListView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            Handler vibrateHandler = new Handler();
            @Override public boolean isLoading() { return false;}
            @Override public boolean hasMore() {return false;}
            @Override
            public void loadMore() {
            }
            @Override
            public void onScrollSettled(int lastVisibleItem) {
                Timber.d("OnFocus : " + lastVisibleItem);
                // Posting defers the selection change to a later message on the handler's looper,
                // outside the scroll callback.
                vibrateHandler.post(()-> imageAdapter.setSelectedPosition(lastVisibleItem));
            }
        });
        imageListView.setHasFixedSize(true);
        imageListView.setAdapter(imageAdapter);
        imageListView.setLayoutManager(layoutManager);
        new GravitySnapHelper(48)
                .attachToRecyclerView(imageListView);
        // Storage is created after the adapter, then handed to it, so items added by setReportList
        // become the adapter's items.
        storage = new HistoryStorage();
		imageAdapter.setStorage(storage);
        imageAdapter.setListener(new HistoryImageAdapter.ImageItemClickListener() {
		@Override
            public void onItemClicked(List<InspectionReport> inspections, int position) {/* Snapshot View Page item click */
				Intent intent = new Intent(getActivity(), HistorySnapDetailFragment.class);
				Bundle bundle = new Bundle();
				// The reports are copied into an ArrayList because the List interface is not
				// Serializable.
				ArrayList<InspectionReport> reports = new ArrayList<>();
				reports.addAll(inspections);
				bundle.putSerializable("REPORT", reports );
				bundle.putInt("POSITION", position);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}

            @Override public void onItemSelected(final int pos){
                // Passes SUCCEEDED with request code 0, so the callback receives pos as its
                // result.
                positionListener.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, pos, 0);
            }
		});
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Timber.d(HistoryImageViewFragment.this.toString(), "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        Timber.d(HistoryImageViewFragment.this.toString(), "onViewStateRestored");
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        Timber.d(HistoryImageViewFragment.this.toString(), "onDestoryView");
        super.onDestroyView();
    }

    public void setReportList(List<InspectionReport> inspections, WellnessResultCallback<Integer> onPosition){
        positionListener = onPosition;
        // Clearing before adding replaces the list rather than appending to it.
        storage.clearItems();
        storage.addItems(inspections);/* Image List Update */
    }

    public void clearImages() {
        imageAdapter.clearItems();
    }

    public void scrollTo(int position){
        this.position= position;
        // Puts the item at the start edge with zero offset, then marks the same position selected
        // in the adapter.
        layoutManager.scrollToPositionWithOffset(position, 0);
        imageAdapter.setSelectedPosition(this.position);
    }
}
