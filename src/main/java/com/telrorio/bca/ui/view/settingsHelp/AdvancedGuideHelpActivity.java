/*
 * Shows a paged help guide whose pages depend on the GuideType passed in the launching intent
 * under "type". onCreate inflates the layout, binds the views, sets up the action bar, then
 * attaches a HelpPagerAdapter to the ViewPager. Each page selection records currentPage, lights
 * the matching indicator image and toggles the prev/next buttons through updateNavButtons. The
 * buttons step currentPage by one, and onDestroy releases the bindings.
 */
package com.telrorio.bca.ui.view.settingsHelp;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.ui.view.fitness.GuideType;

import timber.log.Timber;

public class AdvancedGuideHelpActivity extends AppCompatActivity {
	private final static String TAG = "AdvancedGuideHelpActivity";

	private Unbinder unbinder = null;

	private HelpPagerAdapter pagerAdapter;
	private GuideType helpType;
	/**
	 * Updated only by onPageSelected. It starts at 0, matching the initial pager item.
	 */
	private int currentPage;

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

	@BindView(R.id.btn_prev)
	Button mPrevBtn;
	@BindView(R.id.btn_next)
	Button mNextBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With saved state the method logs and returns before setting the layout or binding, so
		// unbinder stays null and onDestroy skips unbind.
		if (savedInstanceState != null) {
			Timber.d("[onCreate:System Auto reCreate] skip, savedInstanceState: "
					+ savedInstanceState);
			return;
		} else {
			setContentView(R.layout.activity_advanced_guide_help);
			unbinder = ButterKnife.bind(this);
		}

		// helpType drives both setupActionBar and the indicator and button logic below, so it must
		// be read before either of them.
		helpType = (GuideType) getIntent().getSerializableExtra("type");

		AppLog.d("mHelpType = " + helpType);

		setupActionBar();

		pagerAdapter = new HelpPagerAdapter(getSupportFragmentManager(),
				helpType);
		mViewPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int aIndex) {
				currentPage = aIndex;

				// STEP1 uses five indicators with last index 4, and every other type uses four
				// with last index 3. For example, aIndex 3 lights selectedPage_4 in both branches
				// but hides Next only in the four-page branch.
				if (helpType == GuideType.ADVANCED_GUIDE_STEP1) {
					selectedPage_1
							.setBackgroundResource(aIndex == 0 ? R.drawable.ic_page_view_on
									: R.drawable.ic_page_view_off);
					selectedPage_2
							.setBackgroundResource(aIndex == 1 ? R.drawable.ic_page_view_on
									: R.drawable.ic_page_view_off);
					selectedPage_3
							.setBackgroundResource(aIndex == 2 ? R.drawable.ic_page_view_on
									: R.drawable.ic_page_view_off);
					selectedPage_4
							.setBackgroundResource(aIndex == 3 ? R.drawable.ic_page_view_on
									: R.drawable.ic_page_view_off);
					selectedPage_5
							.setBackgroundResource(aIndex == 4 ? R.drawable.ic_page_view_on
									: R.drawable.ic_page_view_off);
					updateNavButtons(aIndex, 4);
				} else {
					selectedPage_1
							.setBackgroundResource(aIndex == 0 ? R.drawable.ic_page_view_on
									: R.drawable.ic_page_view_off);
					selectedPage_2
							.setBackgroundResource(aIndex == 1 ? R.drawable.ic_page_view_on
									: R.drawable.ic_page_view_off);
					selectedPage_3
							.setBackgroundResource(aIndex == 2 ? R.drawable.ic_page_view_on
									: R.drawable.ic_page_view_off);
					selectedPage_4
							.setBackgroundResource(aIndex == 3 ? R.drawable.ic_page_view_on
									: R.drawable.ic_page_view_off);
					updateNavButtons(aIndex, 3);
				}

			}
		});
		mViewPage.setAdapter(pagerAdapter);
		mViewPage.setCurrentItem(0);

		// Sets the buttons for page 0 directly, the same result updateNavButtons gives for index
		// 0.
		mPrevBtn.setVisibility(View.GONE);
		mNextBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the fifth indicator only for STEP1 and hides it for STEP2 to STEP5; all five steps use
	 * the same title string. Other types, such as the pop-up or simple guide, reach default, which
	 * leaves the title null and the fifth indicator as the layout sets it. helpType must be
	 * non-null, since a switch on a null enum throws NullPointerException.
	 */
	private void setupActionBar() {
		String title = null;

		ActionBar ab = getSupportActionBar();

		switch (helpType) {
		case ADVANCED_GUIDE_STEP1:
			selectedPage_5.setVisibility(View.VISIBLE);
			title = "도움말";
			break;

		case ADVANCED_GUIDE_STEP2:
			selectedPage_5.setVisibility(View.GONE);
			title = "도움말";
			break;

		case ADVANCED_GUIDE_STEP3:
			selectedPage_5.setVisibility(View.GONE);
			title = "도움말";
			break;

		case ADVANCED_GUIDE_STEP4:
			selectedPage_5.setVisibility(View.GONE);
			title = "도움말";
			break;

		case ADVANCED_GUIDE_STEP5:
			selectedPage_5.setVisibility(View.GONE);
			title = "도움말";
			break;

		default:
			break;
		}

		AppLog.d("title = " + title);

		// getSupportActionBar returns null when the theme provides no action bar, and then the
		// whole setup is skipped.
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowTitleEnabled(true);
			ab.setTitle(title);
		}

	}

	/**
	 * maxPages is the last page index, not the page count. Index 0 or below shows only Next, index
	 * at or past maxPages shows only Prev, and anything in between shows both. For example, with
	 * maxPages 3, index 2 shows both buttons and index 3 hides Next.
	 */
	private void updateNavButtons(int aIndex, int maxPages) {
		if (aIndex <= 0) {
			mPrevBtn.setVisibility(View.GONE);
			mNextBtn.setVisibility(View.VISIBLE);
		} else if (aIndex >= maxPages) {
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

	/**
	 * unbinder is null when onCreate returned early for saved state, and unbind must not run
	 * twice.
	 */
	@Override
	protected void onDestroy() {
		if (unbinder != null) {
			unbinder.unbind();
		}

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// The up arrow acts like Back, and the superclass result is still returned for every item.
		case android.R.id.home:
			onBackPressed();
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@OnClick({ R.id.btn_prev })
	void onMoveToPrev() {
		AppLog.d("move to prev");
		// ViewPager clamps the requested item to the adapter's range, so asking for -1 stays on
		// page 0, where Prev is hidden anyway.
		mViewPage.setCurrentItem(currentPage - 1);
	}

	@OnClick({ R.id.btn_next })
	void onMoveToNext() {
		AppLog.d("move to next");
		// The new index reaches currentPage only through onPageSelected, not here.
		mViewPage.setCurrentItem(currentPage + 1);
	}

}
