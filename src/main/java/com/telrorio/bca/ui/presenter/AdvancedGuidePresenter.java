/*
 * Builds the advanced guide list adapter from three parallel resource arrays, and opens the help
 * screen for the guide code derived from a tapped list position. view and navigator are set only
 * by member injection and both methods use them, so injection must come first.
 */
package com.telrorio.bca.ui.presenter;

import android.content.Context;
import android.content.res.TypedArray;

import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.model.GuideListAdapter;
import com.telrorio.bca.model.guide.AdvancedGuideItem;
import com.telrorio.bca.ui.contract.ConnectionContract;
import com.telrorio.bca.ui.view.fitness.GuideType;
import com.telrorio.bca.util.async.ActivityNavigator;

import java.util.ArrayList;

public class AdvancedGuidePresenter implements ConnectionContract.Presenter
{
    public static final String TAG = "a";
    ConnectionContract.Screen view;
    ActivityNavigator navigator;

    AdvancedGuidePresenter() {}

    @Override
    public void openGuide(int pos)
    {
        AppLog.d("pos = " + pos);
        // list positions map to guide codes starting at 3
        navigator.openAdvancedGuideHelp(GuideType.fromCode(pos+3));
    }

    @Override
    public GuideListAdapter createModel(Context context)
    {
        AppLog.trace();
        String[] titleNum = context.getResources().getStringArray(R.array.advanced_guide_list_item_title_step_no);
        String[] title = context.getResources().getStringArray(R.array.advanced_guide_list_item_title);
        TypedArray icon = context.getResources().obtainTypedArray(R.array.advanced_guide_list_item_icon);
        ArrayList<AdvancedGuideItem> list = new ArrayList<>();
        // The title array sets the count, so titleNum must have at least as many entries; an icon
        // entry without a resource gives id 0.
        for (int ii=0; ii<title.length; ++ii) {
            AppLog.d("title = " + title[ii]);
            list.add(new AdvancedGuideItem(title[ii], titleNum[ii], icon.getResourceId(ii, 0)));
        }
        // Recycle only after the last getResourceId read.
        icon.recycle();
        AppLog.trace();
        return new GuideListAdapter(list, context, view.getActivity());
    }
}
