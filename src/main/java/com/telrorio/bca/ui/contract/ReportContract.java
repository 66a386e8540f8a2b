package com.telrorio.bca.ui.contract;

import android.app.Activity;
import android.view.View;

import com.telrorio.bca.model.datamodel.ProfileMeasurements;
import com.telrorio.bca.model.settings.BodyDataType;

import java.util.ArrayList;

public class ReportContract {

    /**
     * The presenter pushes items, the interval, the goal source, loading state and a three-part
     * summary to this view. It also installs the day, week, month and edit listeners.
     */
    public interface ReportView {
        /**
         * showSteps, type and showAverage are passed along with the items in a single call.
         */
        void showItems(ArrayList<ProfileMeasurements> items, boolean showSteps, BodyDataType type, boolean showAverage);
        void refresh();
        void setWeekListener(View.OnClickListener listener);
        void setMonthListener(View.OnClickListener listener);
        void setEditListener(View.OnClickListener listener);
        void setDayListener(View.OnClickListener listener);
        Activity getActivity2();
        void selectInterval(int interval);
        void setGoalSource(int source);
        void setLoading(boolean loading);
        void showSummary(String last, String target, String unit);
    }

    public interface Presenter {
        void onStart();
        void loadGoals();
        void setBodyDataType(BodyDataType type);
        void setUserId(String userId);
    }
}
