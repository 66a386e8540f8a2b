/*
 * Shows the user's ranking for body fat and skeletal muscle within a region scope and an age
 * scope, each chosen from a spinner. Spinner changes, pull-to-refresh, the network-error retry
 * button and local broadcasts about history or unit changes all lead to refreshRank, which clears
 * the old ranks and asks the injected presenter to load with the current scope flags. The
 * presenter answers through the view contract: setLoading toggles the activity's progress,
 * showWellness caches parsed data and the nickname, and showRank, called per data type, fills a
 * chart and the summary text. Bound views are null outside the view's lifetime, which is why
 * refreshRank and showRank check mRankResult first.
 */
package com.telrorio.bca.ui.view.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lge.wellnesssdk.Wellness;
import com.lge.wellnesssdk.WellnessGroupData;
import com.lge.wellnesssdk.WellnessRankData;
import com.telrorio.bca.R;
import com.telrorio.bca.di.component.StatisticsComponent;
import com.telrorio.bca.di.module.StatisticsFragmentModule;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.base.BaseFragment;
import com.telrorio.bca.ui.contract.WellnessContract;
import com.telrorio.bca.ui.presenter.RankDataLoader;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.chart.RankChartGraphView;
import com.telrorio.bca.ui.view.diagnosis.DiagnosisStandard;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.BodyCompositionCalculator;

import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Fragment for showing rank list<br>
 */
public class StatisticsFragment extends BaseFragment implements WellnessContract.WellnessView {
    /**
     * Set by Dagger in onCreate; every load in refreshRank goes through it.
     */
    @Inject
    RankDataLoader presenter;
    @BindView(R.id.rank_chart_line_1)
    RankChartGraphView mLineChar_1;
    @BindView(R.id.rank_chart_line_2)
    RankChartGraphView mLineChar_2;
    @BindView(R.id.user_rank_region_spin)
    Spinner            mRegionSpin;
    @BindView(R.id.user_rank_age_spin)
    Spinner            mAgeSpin;
    @BindView(R.id.layout_rank_main_refresh)
    SwipeRefreshLayout mLayoutRefresh;
    @BindView(R.id.user_rank_text)
    TextView           mRankResult;
    @BindView(R.id.layout_rank_network_error)
    LinearLayout       mLayoutNetworkError;
    private ArrayAdapter<String> regionAdapter;
    private ArrayAdapter<String> ageAdapter;
    private AppSettings             appSettings;
    private BodyCompositionCalculator rankMapper;
    private InspectionReport               rankData;
    private ArrayList<String>  regionItems    = new ArrayList<String>();
    private ArrayList<String>  ageItems       = new ArrayList<String>();
    /**
     * true when item 1 (all regions) is selected; item 0, the user's own region, is preselected in
     * onViewCreated.
     */
    private boolean            allRegions     = false;
    /**
     * true means all ages (item 0). It starts false, as item 1 (similar ages) is preselected.
     */
    private boolean            allAges        = false;
    /**
     * Rankings from the latest load, index 0 for body fat and index 1 for skeletal muscle; 0 means
     * not yet known or no ranking.
     */
    private int[]              rankCounts     = new int[2];
    /**
     * Lets each listener skip its first callback, which comes from the initial selection rather
     * than a user choice, so building the view does not start a load.
     */
    private boolean            regionFirstSelect = true;
    private boolean            ageFirstSelect    = true;
    /**
     * Cached diagnosis standard index; refreshRank compares it with the settings to notice a
     * change made elsewhere.
     */
    private int                regionType        = 0;
    private String nickname = "";

    /**
     * Set only in onCreate when there is no saved state; setLoading reports progress through it.
     */
    protected MainActivity activity;

    AdapterView.OnItemSelectedListener regionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Item 0 is the label for the user's own standard, item 1 all regions; any other
            // position is treated like item 0.
            switch (position) {
                case 0:
                    allRegions = false;
                    break;
                case 1:
                    allRegions = true;
                    break;
                default:
                    allRegions = false;
                    break;
            }

            if (!regionFirstSelect) {
                refreshRank(true);
            } else {
                regionFirstSelect = false;
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    AdapterView.OnItemSelectedListener ageListener    = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // The mapping is the reverse of the region spinner: item 0 means all ages, item 1
            // similar ages, and unknown positions count as all ages.
            switch (position) {
                case 0:
                    allAges = true;
                    break;
                case 1:
                    allAges = false;
                    break;
                default:
                    allAges = true;
                    break;
            }

            if (!ageFirstSelect) {
                refreshRank(true);
            } else {
                ageFirstSelect = false;
            }

        }


        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    /**
     * Reloads ranks when history entries change or are deleted, or when the unit setting changes;
     * action names are compared ignoring case.
     */
    private BroadcastReceiver statsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (
                    intent.getAction().equalsIgnoreCase("HistoryListChange")
                  ||intent.getAction().equalsIgnoreCase("UnitSettingChange")
                 || intent.getAction().equalsIgnoreCase("HistoryListDelete")
            ) {
                Timber.v("[onReceive] getAction : " + intent.getAction());
                refreshRank(true);
            }
        }
    };

    /**
     * Returns an empty title while detached, since getResources needs an attached activity.
     */
    @Override
    public String getTitle() {
        if (getActivity() != null) {
            return getResources().getString(R.string.minibca_ridm);
        }

        return "";
    }

    /**
     * Called to do initial creation of a fragment.  This is called after
     * {@link #onAttach(Activity)} and before
     * {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     *
     * <p>This is called before any views in the fragment have been created.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dagger injection and the activity reference happen only on a fresh creation, not when
        // restoring from saved state.
        if(savedInstanceState == null) {
            activity = (MainActivity) getActivity();
            StatisticsComponent.builder()
                               .setStatisticsFragmentModule(new StatisticsFragmentModule(this))
                               .setMainActivityComponent(((MainActivity) getActivity()).getActivityComponent())
                               .build()
                               .inject(this);
        }

        // The receiver is registered on every creation and matched by the unregister in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("HistoryListChange");
        filter.addAction("UnitSettingChange");
        filter.addAction("HistoryListDelete");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver((statsReceiver), filter);
    }

    @Override
    public void onDestroy() {
        // Skipping this would leave the receiver registered after the fragment is gone, still
        // calling refreshRank on broadcasts.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(statsReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_statistics, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Settings and the calculator are rebuilt with each view, and the cached region type is
        // taken from them before the label is chosen.
        appSettings = new AppSettings(getActivity());
        regionType = appSettings.getDiagnosisStandardsIndex();
        rankMapper = new BodyCompositionCalculator(appSettings,getActivity());
        String koreaLabel = getString(R.string.minibca_korea);
        // Only the KOREAN standard gets the minibca_korea label; every other index gets
        // minibca_america.
        String label = regionType != DiagnosisStandard.KOREAN.getValue() ? getString(R.string.minibca_america) : koreaLabel;
        regionItems.add(0, label);
        regionItems.add(1, getString(R.string.minibca_all_regions));
        ageItems.add(0, getString(R.string.minibca_all_ages));
        ageItems.add(1, getString(R.string.minibca_similar_ages));

        regionAdapter = new ArrayAdapter<String>(getActivity(), R.layout.listitem_rank_spinner_title_region, R.id.rank_spinn_text1, regionItems);
        regionAdapter.setDropDownViewResource(R.layout.listitem_rank_spinner);
        mRegionSpin.setAdapter(regionAdapter);
        // Item 0 agrees with the initial allRegions value of false.
        mRegionSpin.setSelection(0);
        mRegionSpin.setOnItemSelectedListener(regionListener);

        ageAdapter = new ArrayAdapter<String>(getActivity(), R.layout.listitem_rank_spinner_title_age, R.id.rank_spinn_text1, ageItems);
        ageAdapter.setDropDownViewResource(R.layout.listitem_rank_spinner);
        mAgeSpin.setAdapter(ageAdapter);
        // Age starts on similar ages (item 1), as allAges does. Its first callback loads nothing.
        mAgeSpin.setSelection(1);
        mAgeSpin.setOnItemSelectedListener(ageListener);

        // Pull-to-refresh always forces a reload.
        mLayoutRefresh.setOnRefreshListener(() -> refreshRank(true));
    }

    /**
     * Reloads the user's rank information; a changed diagnosis standard
     * updates the region label and always forces a reload.
     */
    public void refreshRank(boolean forceRefresh) {
        // Cleared before each load so stale counts are never shown, nor the previous scope's
        // ranks when this load fails.
        rankCounts[0] = 0;
        rankCounts[1] = 0;
        // Views are only touched while bound; before the view is created and after it is destroyed
        // these fields are null.
        if (mRankResult != null) {
            mRankResult.setText("");
            mLineChar_1.setVisibility(View.INVISIBLE);
            mLineChar_2.setVisibility(View.INVISIBLE);
        }

        // A changed standard relabels item 0 and loads with forceRefresh true whatever was passed
        // in; for example switching from KOREAN to another standard turns the minibca_korea label
        // into minibca_america and reloads.
        if (regionType != appSettings.getDiagnosisStandardsIndex()) {
            regionType = appSettings.getDiagnosisStandardsIndex();

            if (regionItems != null && regionItems.size() > 0) {
                String koreaLabel = getString(R.string.minibca_korea);
                String label = appSettings.getDiagnosisStandardsIndex() != DiagnosisStandard.KOREAN.getValue() ? getString(R.string.minibca_america) : koreaLabel;
                regionItems.set(0, label);
                if (regionAdapter != null) {
                    regionAdapter.notifyDataSetChanged();
                }
            }

            presenter.loadData(allRegions,allAges,true);
        } else {
            // With the standard unchanged the caller's forceRefresh is passed on; every caller in
            // this class passes true.
            presenter.loadData(allRegions,allAges,forceRefresh);
        }
    }

    /**
     * Show whether this view is loading now.
     * @param loading true while loading
     */
    @Override
    public void setLoading(boolean loading) {
        // Progress is shown only while resumed but hidden in any state, so a load that ends in the
        // background still clears it.
        if (loading) {
            if(isResumed()) {
                // The second argument is true only when the pull-to-refresh indicator is not
                // already spinning.
                activity.showProgress(MainActivity.RIDM_TAB, !mLayoutRefresh.isRefreshing());
            }
        } else {
            activity.hideProgress(MainActivity.RIDM_TAB);
        }
    }

    /**
     * Gets user's diagnosis standard
     * @return user's diagnosis standard index
     */
    @Override
    public int getDiagnosisStandardIndex() {
        // Returns the cached index, which refreshRank brings up to date before it calls loadData.
        return regionType;
    }

    @OnClick(R.id.rank_network_error_refresh)
    public void networkErrorRefresh() {
        this.refreshRank(true);
    }

    @Override
    public void showWellness(WellnessGroupData wellness, UserInformation userInformation) {
        // A null wellness clears the cached data, so the next showRank hands null to the chart as
        // its report.
        if(wellness != null) {
            rankData = rankMapper.parseWellnessData(wellness);
        }else{
            rankData = null;
        }

        // Falls back to an empty nickname when the user has no name.
        this.nickname = userInformation.getName().or("");

    }

    /**
     * Feeds the rank to its chart (body fat on the first, skeletal muscle on the second) and
     * shows both rankings once both are known; with no ranking in the scope the text stays empty.
     */
    @Override
    public void showRank(WellnessRankData rank) {
        // A rank that arrives after the view is gone has nothing to show on.
        if (mRankResult == null) return;
        // Any data type other than body fat percent is drawn on the second chart.
        boolean isBodyFat = rank.getDataType() == Wellness.DataType.BODY_FAT_PERCENT;
        RankChartGraphView chart = isBodyFat ? mLineChar_1 : mLineChar_2;
        chart.setRankData(rank, rankData, nickname);
        chart.setVisibility(View.VISIBLE);
        // A null ranking counts as 0, which keeps the summary text empty.
        rankCounts[isBodyFat ? 0 : 1] = rank.getRanking() != null ? rank.getRanking() : 0;
        // Text appears only once both rankings are positive; for example body fat 12 arriving
        // first gives [12, 0] and an empty text, then muscle 30 gives [12, 30] and the formatted
        // rank line.
        mRankResult.setText(rankCounts[0] > 0 && rankCounts[1] > 0
                ? getString(R.string.minibca_user_rank, nickname, rankCounts[0], rankCounts[1]) : "");
    }

    /**
     * Does nothing; having a click listener makes the error layout consume taps so they do not
     * reach views behind it.
     */
    @OnClick(R.id.layout_rank_network_error)
    public void networkErrorNoClick() {
    }
}
