package com.telrorio.bca.dashboard;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrorio.bca.R;
import com.telrorio.bca.list.guide.GuideAdapter;
import com.telrorio.bca.model.guide.GuideItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Guide rows: a "why" row shows its coloured mark, only the last "how" row shows the more text. */
@RunWith(RobolectricTestRunner.class)
public class GuideListTest {

    @Test
    public void whyRowsShowTheColourAndOnlyTheLastHowRowShowsMore() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        String[] titles = activity.getResources().getStringArray(R.array.ridm_how_muscle_item_title);
        String[] contents = activity.getResources().getStringArray(R.array.ridm_how_muscle_item_content);
        List<GuideItem> items = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            items.add(new GuideItem(Color.BLUE, titles[i], R.drawable.img_ridm_how_muscle_1, contents[i], "more"));
        }

        RecyclerView how = show(activity, new GuideAdapter(items, activity, GuideAdapter.GuideStyle.HowGuide, false));
        View first = how.findViewHolderForAdapterPosition(0).itemView;
        View last = how.findViewHolderForAdapterPosition(titles.length - 1).itemView;
        assertEquals(titles[0], ((TextView) first.findViewById(R.id.tv_guide_title_center)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.tv_guide_more).getVisibility());
        assertEquals(View.VISIBLE, last.findViewById(R.id.tv_guide_more).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.iv_guide_title_left).getVisibility());

        RecyclerView why = show(activity, new GuideAdapter(items, activity, GuideAdapter.GuideStyle.WhyGuide, false));
        View mark = why.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_guide_title_left);
        assertEquals(Color.BLUE, ((ColorDrawable) mark.getBackground()).getColor());
        assertEquals(View.GONE, why.findViewHolderForAdapterPosition(titles.length - 1).itemView
                .findViewById(R.id.tv_guide_more).getVisibility());
    }

    private RecyclerView show(Activity activity, GuideAdapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }
}
