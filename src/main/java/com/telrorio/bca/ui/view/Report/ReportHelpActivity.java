/*
 * Shows the help pages in a ViewPager, with four dot indicators that follow the selected page.
 * onCreate sets the layout, binds the views through ButterKnife and sets up the action bar. It
 * then reads the start page from the intent, registers a listener that lights the dot matching the
 * selected page, and only then attaches the adapter and moves to the start page. When a saved
 * state is present, onCreate returns before any of this setup. onDestroy unbinds only if binding
 * took place.
 */
package com.telrorio.bca.ui.view.Report;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrorio.bca.R;

import timber.log.Timber;

public class ReportHelpActivity extends AppCompatActivity {
    /**
     * Intent extra key holding the page to open first. The values 0 to 3 match the adapter's four
     * pages.
     */
    public static String EXTRA_POSITION = "position";

    private Unbinder unbinder = null;

    @BindView(R.id.iv_page_index_first)
    ImageView mIvPageIndexFirst;

    @BindView(R.id.iv_page_index_second)
    ImageView mIvPageIndexSecond;

    @BindView(R.id.iv_page_index_third)
    ImageView mIvPageIndexThird;

    @BindView(R.id.iv_page_index_forth)
    ImageView mIvPageIndexForth;

    @BindView(R.id.vp_report_help_form)
    ViewPager mViewPager;

    private int startPosition = 0;
    private ReportHelpPagerAdapter pagerAdapter;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {    // Respond to the action bar's Up/Home button
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning here skips setContentView, binding and the adapter. unbinder then stays null,
        // and onDestroy relies on that check.
        if (savedInstanceState != null) {
            Timber.d("[onCreate:System Auto reCreate] skip, savedInstanceState: " + savedInstanceState);
            return;
        }

        setContentView(R.layout.activity_report_help);
        unbinder = ButterKnife.bind(this);

        // actionbar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.minibca_help));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to 0, the first page.
            startPosition = intent.getIntExtra(EXTRA_POSITION, 0);
        }

        FragmentManager manager = getSupportFragmentManager();
        pagerAdapter = new ReportHelpPagerAdapter(manager);

        // Registered before setAdapter and setCurrentItem, so a page change made by those calls
        // reaches the indicators.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 to 3 map to the first to fourth dots. For example, position 2 turns
                // the third dot on and the other three off.
                mIvPageIndexFirst.setBackgroundResource(position == 0 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
                mIvPageIndexSecond.setBackgroundResource(position == 1 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
                mIvPageIndexThird.setBackgroundResource(position == 2 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
                mIvPageIndexForth.setBackgroundResource(position == 3 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mViewPager.setAdapter(pagerAdapter);
        // ViewPager clamps the index into the adapter's range, so a value above 3 opens the last
        // page.
        mViewPager.setCurrentItem(startPosition);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Nothing is saved; a recreated activity skips its setup in onCreate.
    }

    @Override
    protected void onDestroy() {
        // The null check covers the early return in onCreate, where ButterKnife.bind never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroy();
    }
}
