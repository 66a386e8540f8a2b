/*
 * Pager screen for the three-page measurement caution guide, optionally shown as a translucent
 * popup. onCreate reads a GuideType from the "type" extra, builds a HelpPagerAdapter for it and
 * registers a page listener. The listener records currentPosition, lights the matching indicator
 * and calls updateNavButtons with 2 as the last index. The previous/next buttons, wired through
 * the generated binder, move the pager one page from currentPosition. When the system re-creates
 * the activity with saved state, onCreate returns before any layout, binding or adapter setup.
 */
package com.telrorio.bca.ui.view.settingsHelp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.ui.view.fitness.GuideType;

import timber.log.Timber;

public class MeasureCautionHelpActivity extends AppCompatActivity {
	private HelpPagerAdapter pagerAdapter;
	/**
	 * Index of the selected page, written only by the page listener; onMoveToPrev, onMoveToNext
	 * and the popup subclass read it.
	 */
	protected int currentPosition;
	private GuideType helpType;
    private static final String TAG = "MeasureCautionHelpActivity";

	@BindView(R.id.bg)
	ViewGroup mBg;

	@BindView(R.id.viewpager)
	ViewPager mViewPage;

	@BindView(R.id.btn_prev)
	Button mPrevBtn;
	@BindView(R.id.btn_next)
	Button mNextBtn;

	@BindView(R.id.image_page_1)
	ImageView selectedPage_1;
	@BindView(R.id.image_page_2)
	ImageView selectedPage_2;
	@BindView(R.id.image_page_3)
	ImageView selectedPage_3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here leaves a re-created instance with no content view and no bound fields.
        if (savedInstanceState != null) {
            Timber.d("[onCreate:System Auto reCreate] skip, savedInstanceState: " + savedInstanceState);
            return;
        }

		setContentView(R.layout.activity_measure_caution);
		ButterKnife.bind(this);

		// get help type from intent
		Intent intent = getIntent();
		helpType = (GuideType) intent.getSerializableExtra("type");

		// The popup type changes two things: the background here and, in setupActionBar, the
		// visibility of the action bar.
		final boolean isPopup = (helpType == GuideType.MEASURE_CAUTION_POP_UP);
		AppLog.d("mHelpType = " + helpType + ", isPopup = " + isPopup);

		if (isPopup) { // transparent background
			// An ARGB colour with alpha below full, so whatever lies behind the activity stays
			// visible.
			mBg.setBackgroundColor(Color.parseColor("#94000000"));
		}

		// Must run after helpType is read, because setupActionBar checks it to decide whether to
		// hide the bar.
		setupActionBar();

		pagerAdapter = new HelpPagerAdapter(getSupportFragmentManager(), helpType);

		mViewPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				currentPosition = position;

				AppLog.d("mCurrPosition = " + currentPosition);

				selectedPage_1.setBackgroundResource(position == 0 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
				selectedPage_2.setBackgroundResource(position == 1 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
				selectedPage_3.setBackgroundResource(position == 2 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);

				// 2 is the last index of the three pages. Position 2 therefore hides next, and
				// position 0 hides prev.
				updateNavButtons(position, 2);
			}
		});

		// The listener is registered before the adapter is set. The buttons for page 0 are then
		// set directly instead of relying on the listener for the first page.
		mViewPage.setAdapter(pagerAdapter);
		mViewPage.setCurrentItem(0);
		mPrevBtn.setVisibility(View.GONE);
		mNextBtn.setVisibility(View.VISIBLE);
	}

	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();

		String title = getString(R.string.minibca_pre_guide_3_title);
		AppLog.d("title = " + title);

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(title);

			boolean isPopup = (helpType == GuideType.MEASURE_CAUTION_POP_UP);
			if (isPopup) { // hide actionbar
				actionBar.hide();
			}
		}
	}

	/**
	 * Position 0 or below shows only next, maxPage or beyond shows only prev, and anything in
	 * between shows both. With maxPage 2, position 1 shows both buttons and position 2 shows only
	 * prev. It is public so the popup subclass can override it.
	 */
	public void updateNavButtons(int position, int maxPage) {
		if (position <= 0) {
			mPrevBtn.setVisibility(View.GONE);
			mNextBtn.setVisibility(View.VISIBLE);
		} else if (position >= maxPage) {
			mPrevBtn.setVisibility(View.VISIBLE);
			mNextBtn.setVisibility(View.GONE);
		} else {
			mPrevBtn.setVisibility(View.VISIBLE);
			mNextBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			// Binds again and unbinds at once, which nulls the view fields and detaches the button
			// listeners. Any exception, such as a missing view after onCreate returned early, is
			// printed so that destruction continues.
			ButterKnife.bind(this).unbind();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
                // The action bar's up arrow behaves like back, and the event is still passed to
                // the superclass afterwards.
                onBackPressed();
				break;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@OnClick
	void onMoveToPrev() {
		AppLog.d("move to prev");

		// Relies on the prev button being hidden on page 0 for the lower edge.
		mViewPage.setCurrentItem(currentPosition - 1);
	}

	@OnClick
	void onMoveToNext() {
		AppLog.d("move to next");

		// Moves one page from the index the listener last recorded; the popup subclass intercepts
		// this on the last page.
		mViewPage.setCurrentItem(currentPosition + 1);
	}
}
