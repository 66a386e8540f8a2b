/*
 * Loads the current account and its stored inspection reports, shows the first report as a
 * wellness summary, then asks the Wellness SDK for two rank results that reach the view through a
 * callback. Any failure along the way, from a missing account to a failed rank request, becomes an
 * OffLineMode local broadcast carrying a status code. loadData and onRankDataLoaded share the two
 * list fields and the two flags: the flags carry loadData's arguments into the rank requests, and
 * the lists mark whether a load has already happened.
 */
package com.telrorio.bca.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lge.wellnesssdk.Wellness;
import com.lge.wellnesssdk.WellnessGroupData;
import com.lge.wellnesssdk.WellnessRankCallback;
import com.lge.wellnesssdk.WellnessRankData;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.ProfileMeasurements;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.WellnessContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.diagnosis.DiagnosisStandard;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.async.WellnessResultCallback;
import com.telrorio.bca.util.d.dao.UserInfoException;
import com.telrorio.bca.util.d.helper.ReportStore;
import com.telrorio.bca.util.d.helper.UserInformationHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class RankDataLoader {
        private final static String TAG = "cz";

        @Inject
        WellnessContract.WellnessView view;
        @Inject
        Context context;
        @Inject
        ActivityNavigator navigator;
        @Inject
        WellnessManager2 wellnessManager;
        @Inject
        MainActivity mainActivity;


        ArrayList<ProfileMeasurements> rankDataList;
        ArrayList<ProfileMeasurements> rankSummaryList;


        private boolean reloadRequested = false;
        private boolean refreshRequested = false;


        // Loads the current user's reports
        public void loadData(final boolean refresh, final boolean force, final boolean clear) {

        // Both flags are stored before the early-return check, so even a call that returns early
        // replaces the choices the next getRank requests will use.
        this.reloadRequested = refresh;
        this.refreshRequested = force;

        // clear forces a full reload by dropping the lists; otherwise, once both lists exist, the
        // call returns before setLoading is touched.
        if (clear) {
            this.rankDataList = null;
            this.rankSummaryList = null;
        } else if (this.rankDataList != null && this.rankSummaryList != null) return;


        view.setLoading(true);

        // statusCode starts nonzero and becomes 0 only once an account is found and its reports
        // are read; any other outcome, including a UserInfoException, sends this starting value in
        // the offline broadcast.
        int statusCode = 5000;

        UserInformation userInfo = null;
        List<InspectionReport> reports = null;
        try {
            // A null userInfo leaves statusCode at its starting value, so the offline broadcast is
            // sent instead of the view being filled.
            userInfo = UserInformationHelper.getUserInformation3(this.context);
            if (userInfo != null) {
                reports = ReportStore.getReports(this.context, userInfo);
                statusCode = 0;

            }
        } catch (UserInfoException e) {
            e.printStackTrace();
        }

        if (statusCode == 0) {
            // Only the first report in the list becomes the wellness summary; a null or empty list
            // passes a null assessment while userInfo is still shown. getUserNumber().get() throws
            // if the number is absent.
            WellnessGroupData assessment = reports != null && reports.size() > 0 ? reports.get(0).toWellnessGroupData(userInfo.getUserNumber().get()) : null;
            view.showWellness(assessment, userInfo);

            // Ranks are requested even when reports is empty, since only the user number is needed
            // for them.
            onRankDataLoaded(userInfo.getUserNumber().get(), reports);
        } else {
            this.sendOfflineBroadcast(statusCode);
        }

        // Runs as soon as the rank requests are issued, so their callbacks may arrive after
        // loading is already switched off.
        view.setLoading(false);
    }

        /**
         * Leaves both lists non-null, so every later loadData call without clear returns early.
         * Asks the cloud for the body-fat and skeletal-muscle ranks in the chosen region and age
         * scope and hands each one to the view.
         */
        private void onRankDataLoaded(final String bcaUserNo, final List<InspectionReport> report) {
        Timber.v("[onLoad] getRankData call");
        view.getDiagnosisStandardIndex();
        DiagnosisStandard.KOREAN.getValue();

        // Allocated before the SDK check, so a null Wellness instance still leaves the loaded
        // marker set.
        if (rankDataList == null || (rankDataList != null && rankDataList.size() == 0)) {
            rankDataList = new ArrayList<ProfileMeasurements>();
        }

        if (rankSummaryList == null || (rankSummaryList != null && rankSummaryList.size() == 0)) {
            rankSummaryList = new ArrayList<ProfileMeasurements>();
        }

        Wellness wellness = Wellness.getInstance();
        if (wellness == null) {
            // A missing SDK instance reports its RESOURCE_NOT_PREPARED code through the same
            // offline broadcast as other failures.
            sendOfflineBroadcast(WellnessResultCallback.ErrorCode.RESOURCE_NOT_PREPARED.getCode());
            return;
        }
        // One callback and one request tag serve both requests, so each rank result goes to
        // showRank on its own and each failure sends a separate broadcast.
        WellnessRankCallback callback = new WellnessRankCallback() {
            @Override
            public void success(WellnessRankData result, String requestTag) {
                view.showRank(result);
            }

            @Override
            public void fail(int errorCode, String errorMessage, String requestTag) {
                sendOfflineBroadcast(errorCode);
            }
        };
        // reloadRequested holds the all-regions choice and refreshRequested the all-ages choice.
        wellness.getRank(bcaUserNo, Wellness.DataType.BODY_FAT_PERCENT, "asc", reloadRequested, refreshRequested, callback, TAG);
        // Same user, scope flags and callback as the body-fat request, but ordered "desc" where
        // that one uses "asc".
        wellness.getRank(bcaUserNo, Wellness.DataType.SKELETAL_MUSCLE_MASS, "desc", reloadRequested, refreshRequested, callback, TAG);
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this app process for the
     * OffLineMode action get the code, under MainActivity.KEY_OFFLINE_ERROR_CODE.
     */
    private void sendOfflineBroadcast(final int statusCode) {
        final Intent intent = new Intent("OffLineMode").putExtra(MainActivity.KEY_OFFLINE_ERROR_CODE, statusCode);
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
    }
}
