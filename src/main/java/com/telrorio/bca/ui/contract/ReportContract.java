package com.telrorio.bca.ui.contract;

import android.app.Activity;
import android.view.View;

import com.telrorio.bca.model.datamodel.ProfileMeasurements;
import com.telrorio.bca.model.settings.BodyDataType;

import java.util.ArrayList;

public class ReportContract {

    /**
     * The presenter pushes items, selection, count, loading state and a three-part summary to this
     * view. It also installs the delete, share, edit and item-click listeners.
     */
    public interface ReportView {
        /**
         * isChange, type and grouped are passed along with the items in a single call.
         */
        void showItems(ArrayList<ProfileMeasurements> items, boolean isChange, BodyDataType type, boolean grouped);
        void refresh();
        void setDeleteListener(View.OnClickListener listener);
        void setShareListener(View.OnClickListener listener);
        void setEditListener(View.OnClickListener listener);
        void setItemClickListener(View.OnClickListener listener);
        Activity getActivity2();
        void setCount(int count);
        void setSelected(int position);
        void setLoading(boolean loading);
        void showSummary(String summary, String goal, String extra);
    }

    public interface Presenter {
        void onStart();
        void onStop();
        void setSettings(BodyDataType selected);
        void onTitleChanged(String text);
    }
}
