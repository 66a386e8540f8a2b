/*
 * Full-screen, five-page guide for simple measurement. onCreate reads the GuideType extra into
 * helpType, binds the views and keeps the Unbinder, titles the action bar, and fills the pager
 * with a HelpPagerAdapter fixed to SIMPLE_GUIDE. A page listener records currentPosition and
 * lights exactly one of five indicators. onDestroy releases the bindings only if onCreate got far
 * enough to make them.
 */
package com.telrorio.bca.ui.view.settingsHelp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.ui.view.fitness.GuideType;

import timber.log.Timber;

public class SimpleGuideHelpActivity extends AppCompatActivity {
	private HelpPagerAdapter pagerAdapter;
	private Unbinder unbinder;
	/**
	 * Written only by the page listener and starts at 0; it is public so other code can read the
	 * shown page.
	 */
	public  int currentPosition;
	public  GuideType helpType;
    private static final String TAG = "SimpleGuideHelpActivity";

	@BindView(R.id.viewpager)
	ViewPager mViewPage;

	@BindView(R.id.image_page_1)
	ImageView selectedPage_1;
	@BindView(R.id.image_page_2)
	ImageView selectedPage_2;
	@BindView(R.id.image_page_3)
	ImageView selectedPage_3;
	@BindView(R.id.image_page_4)
	ImageView selectedPage_4;
	@BindView(R.id.image_page_5)
	ImageView selectedPage_5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // A re-created instance stops here, so unbinder stays null and onDestroy skips the
        // release.
        if (savedInstanceState != null) {
            Timber.d("[onCreate:System Auto reCreate] skip, savedInstanceState: " + savedInstanceState);
            return;
        }

        // At this point helpType has not yet been read from the intent on this instance.
        AppLog.log("mHelpType = " + helpType);

		setContentView(R.layout.activity_simple_guide_help);

		// get help type from intent
		Intent intent = getIntent();
		helpType = (GuideType) intent.getSerializableExtra("type");

		AppLog.d("mHelpType = " + helpType);

		// Bound after setContentView, because the lookups search the inflated layout; the returned
		// Unbinder is kept for onDestroy.
		unbinder = ButterKnife.bind(this);

		ActionBar actionBar = getSupportActionBar();

		String title = getString(R.string.minibca_help_guide_simple);
		AppLog.d("title = " + title);

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(title);
		}

		// The adapter always gets SIMPLE_GUIDE; the helpType read from the extra does not affect
		// the pages.
		pagerAdapter = new HelpPagerAdapter(getSupportFragmentManager(), GuideType.SIMPLE_GUIDE);

		mViewPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				currentPosition = position;

				// Exactly one indicator is on: the one whose index equals position. For example,
				// position 3 lights selectedPage_4 and turns the other four off.
				selectedPage_1.setBackgroundResource(position == 0 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
				selectedPage_2.setBackgroundResource(position == 1 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
				selectedPage_3.setBackgroundResource(position == 2 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
				selectedPage_4.setBackgroundResource(position == 3 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
				selectedPage_5.setBackgroundResource(position == 4 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);

				// 4 is the last index of the five pages.
				onPageChanged(position, 4);
			}
		});

		mViewPage.setAdapter(pagerAdapter);
		mViewPage.setCurrentItem(0);
	}

	private void onPageChanged(int currentPosition, int maxPageCnts) {
	}

	@Override
	public void onBackPressed() {
        super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Only the bindings made in onCreate are released; a re-created instance has none.
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
                // The up arrow behaves like back, and the event is still passed to the superclass
                // afterwards.
                onBackPressed();
				break;
			}
		}

		return super.onOptionsItemSelected(item);
	}
}
