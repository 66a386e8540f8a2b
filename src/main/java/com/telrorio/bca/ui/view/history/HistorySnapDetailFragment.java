/*
 * Activity that pages through inspection reports passed in its launching intent, starting at a
 * given position and titling the action bar with the shown report's date. It keeps one checked
 * flag per report in a list parallel to the reports and hands both lists to a HistoryPagerAdapter.
 * The adapter's page listener either removes a report, refreshes the adapter and title, and
 * finishes once the list is empty, or it updates one checked flag.
 */
package com.telrorio.bca.ui.view.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.telrorio.bca.R;
import com.telrorio.bca.list.history.HistoryPagerAdapter;
import com.telrorio.bca.model.datamodel.InspectionReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import timber.log.Timber;

public final class HistorySnapDetailFragment extends AppCompatActivity {

    private static final String TAG = "HistorySnapDetailFragment";

    ViewPager pager;
    private HistoryPagerAdapter adapter;
    private ActionBar actionBar = null;
    private ArrayList<InspectionReport> reports;
    private ArrayList<Boolean> checkedStates;

    int position = 0;
    String title = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // When the system recreates the activity with saved state, setup stops here, so no layout,
        // adapter or pager is created.
        if (savedInstanceState != null) {
            Timber.d("[onCreate:System Auto reCreate] skip, savedInstanceState: " + savedInstanceState);
            return;
        }
        Timber.d(this.toString());

        /** Set layout */
        setContentView(R.layout.fragment_history_snap);

        actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        pager = (ViewPager) findViewById(R.id.fragment_snap_viewpager);


        if (getIntent() != null) {

            Bundle bundle = getIntent().getExtras();

            // A missing REPORT extra yields an empty list; POSITION defaults to 0 when absent.
            reports = (bundle.getSerializable("REPORT") != null ) ? (ArrayList<InspectionReport>) bundle.getSerializable("REPORT") : new ArrayList<>();
            position = bundle.getInt("POSITION");

            updateTitle(position);
        }

        checkedStates = new ArrayList<>();
        if(reports == null) {
            reports = new ArrayList<>();
        }

        // One flag per report, all true at first; index i in each list describes the same report.
        for (int i = 0; i < reports.size(); i++) {
            checkedStates.add(i, true);
        }

        /** Setup adapter */
        adapter = new HistoryPagerAdapter(getSupportFragmentManager(), reports, checkedStates, new HistoryPagerAdapter.PageListener() {
            @Override
            public void onPageSelected(int pos) {
                // Both lists drop the same index so they stay aligned.
                reports.remove(pos);
                checkedStates.remove(pos);
                if (reports.size() > 0) {
                    adapter.updateData(reports, checkedStates);
                    // The clamp keeps the title index in range: on page 2 of three reports, after
                    // one removal min(2, 1) = 1 is used.
                    updateTitle(Math.min(pager.getCurrentItem(), reports.size() - 1));
                } else {
                    // Removing the last report closes this screen.
                    onBackPressed();
                }
            }

            @Override
            public void onPageChecked(int pos, boolean checked) {
                checkedStates.set(pos, checked);
                adapter.setSelectedFlags(checkedStates);
            }
        });
        pager.setAdapter(adapter);
        /** Select current */
        pager.setCurrentItem(position);
        /** Add Listener */
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title in step with swipes.
                updateTitle(position);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outstate) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Formats the report's date with the pattern from a string resource; with no reports nothing
     * changes, and position must be a valid index.
     */
    private void updateTitle(int position) {
        if(reports != null && reports.size() > 0) {
            Date date = new Date(reports.get(position).getDate().getMillis());
            SimpleDateFormat s = new SimpleDateFormat(getString(R.string.minibca_dashboard_summary_date));
            title = s.format(date);

            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }

}
