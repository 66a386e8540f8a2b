/*
 * Drives MainActivity to the guide tab in muscle mode, opens the second guide list and then the
 * first, and checks the rows of each list. Rows are read through RecyclerView view holders after
 * the main looper has idled. The test looks rows up by adapter position, so every row it checks
 * must be laid out and attached; findViewHolderForAdapterPosition returns null for a row that is
 * not, and the chained itemView call would then throw.
 */
package com.telrorio.bca.dashboard;

import static com.telrorio.bca.TestSupport.registerOwner;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrorio.bca.R;
import com.telrorio.bca.ui.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Guide rows on the RIDM tab: a "why" row shows its coloured mark, only the last "how" row shows the more text. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp") // tall enough to lay out every guide row
public class GuideListTest {

    @Test
    public void whyRowsShowTheColourAndOnlyTheLastHowRowShowsMore() {
        // registerOwner runs on the application before the activity is built, so whatever it sets
        // up is in place when MainActivity's setup runs.
        registerOwner(RuntimeEnvironment.getApplication());
        // setup() moves the activity through create, start and resume and makes it visible, so its
        // views exist for the clicks that follow.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_guide).performClick();
        main.findViewById(R.id.btn_ridm_mode_muscle).performClick();
        main.findViewById(R.id.ridm_guide2_ib_button).performClick();
        // Runs the work the clicks posted to the main looper, including list layout, before any
        // row is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The title array fixes the number of rows in the how list: with five titles the last row
        // is at adapter position 4.
        String[] titles = main.getResources().getStringArray(R.array.ridm_how_muscle_item_title);

        RecyclerView how = main.findViewById(R.id.ridm_guide2_list);
        View first = how.findViewHolderForAdapterPosition(0).itemView;
        View last = how.findViewHolderForAdapterPosition(titles.length - 1).itemView;
        assertEquals(titles[0], ((TextView) first.findViewById(R.id.tv_guide_title_center)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.tv_guide_more).getVisibility());
        assertEquals(View.VISIBLE, last.findViewById(R.id.tv_guide_more).getVisibility());
        // The left mark is hidden on how rows, unlike the why row checked below.
        assertEquals(View.GONE, first.findViewById(R.id.iv_guide_title_left).getVisibility());

        // Opening the "why" list folds the "how" list away.
        main.findViewById(R.id.ridm_guide1_ib_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, how.getVisibility());
        RecyclerView why = main.findViewById(R.id.ridm_guide1_list);
        View mark = why.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_guide_title_left);
        // The cast assumes the mark's background is a ColorDrawable; any other drawable would
        // throw ClassCastException instead of failing the assert.
        assertEquals(Color.parseColor("#77AFF5"), ((ColorDrawable) mark.getBackground()).getColor());
        // Unlike the how list, the last why row keeps its more text hidden; its position comes
        // from the adapter's count, since no title array is read for this list.
        assertEquals(View.GONE, why.findViewHolderForAdapterPosition(why.getAdapter().getItemCount() - 1).itemView
                .findViewById(R.id.tv_guide_more).getVisibility());
    }
}
