package com.telrorio.bca.dashboard;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrorio.bca.R;
import com.telrorio.bca.list.reorder.DashboardEditAdapter;
import com.telrorio.bca.list.reorder.ReorderTouchHelper;
import com.telrorio.bca.model.settings.DashboardCardViewType;
import com.telrorio.bca.model.settings.DashboardItemInfo;
import com.telrorio.bca.ui.presenter.firmware.DashboardPresenter;
import com.telrorio.bca.ui.presenter.firmware.DashboardPresenterFactory;
import com.telrorio.bca.ui.presenter.firmware.DashboardPresenterMembersInjector;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.AppSettings_Factory;

import java.util.List;

import javax.inject.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The card editor: a dragged card and a switched-off card are stored for the next start. */
@RunWith(RobolectricTestRunner.class)
public class DashboardEditTest {

    @Test
    public void draggedOrderAndHiddenCardAreKept() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Provider<Context> context = () -> activity;
        DashboardPresenter presenter = DashboardPresenterFactory.create(
                DashboardPresenterMembersInjector.create(AppSettings_Factory.create(context)), context).get();
        DashboardEditAdapter adapter = presenter.getItemAdapter();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);

        list.findViewHolderForAdapterPosition(5).itemView
                .findViewById(R.id.sw_dashboard_edit_listitem_switch).performClick();
        ReorderTouchHelper.ReorderCallback callback = new ReorderTouchHelper.ReorderCallback(adapter);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        callback.onMove(list, first, list.findViewHolderForAdapterPosition(1));
        callback.clearView(list, first);

        List<DashboardItemInfo> stored = new AppSettings(activity).getDashboardItems();
        assertEquals(DashboardCardViewType.BODY_FAT_PERCENTAGE, stored.get(0).getType());
        assertEquals(DashboardCardViewType.SUMMARY, stored.get(1).getType());
        assertEquals(new DashboardItemInfo(DashboardCardViewType.BMI, false), stored.get(5));
    }
}
