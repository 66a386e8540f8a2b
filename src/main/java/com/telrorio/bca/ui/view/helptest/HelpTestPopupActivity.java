/*
 * Shows the help guide as a dimmed popup with a simple/precise mode toggle, a paged guide and up
 * to nine page indicators. onCreate reads the starting mode from the intent and checks the
 * matching radio button. The check listener then recolours both buttons, rebuilds the pager for
 * that mode and lights the first indicator. Page changes go through pageChangeListener, which
 * hides the keyboard and moves the lit indicator. Tapping the fold label returns result code 777
 * and finishes the activity.
 */
package com.telrorio.bca.ui.view.helptest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telrorio.bca.R;
import com.telrorio.bca.ui.view.inspection.InspectionActivity;

import timber.log.Timber;


public class HelpTestPopupActivity extends AppCompatActivity {
	/**
	 * Intent extra key for the boolean starting mode; when the extra is absent, simple mode is
	 * used.
	 */
	public static String isAboutHelpTestKey = "isAboutHelpTest";

	@BindView(R.id.iv_page_index_first)
	ImageView mIvPageIndexFirst;
	@BindView(R.id.iv_page_index_second)
	ImageView mIvPageIndexSecond;
	@BindView(R.id.iv_page_index_third)
	ImageView mIvPageIndexThird;
	@BindView(R.id.iv_page_index_fourth)
	ImageView mIvPageIndexFourth;
	@BindView(R.id.iv_page_index_fifth)
	ImageView mIvPageIndexFifth;
	@BindView(R.id.iv_page_index_sixth)
	ImageView mIvPageIndexSixth;

	@BindView(R.id.iv_page_index_seventh)
	ImageView mIvPageIndexSeventh;
	@BindView(R.id.iv_page_index_eighth)
	ImageView mIvPageIndexEighth;

	@BindView(R.id.iv_page_index_ninth)
	ImageView mIvPageIndexNinth;

	@BindView(R.id.group_insprep_mode)
	RadioGroup rgMode;

	@BindView(R.id.btn_insprep_mode_simple)
	RadioButton rgSimpleMode;
	@BindView(R.id.btn_insprep_mode_complete)
	RadioButton rgCompleteMode;

	@BindView(R.id.vp_help_form)
	ViewPager mViewPager;

	/**
	 * Set only after a fresh layout is bound; stays null when onCreate returns early.
	 */
	private Unbinder unbinder = null;
	private FormPagerAdapter pagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView below, because Android rejects window features requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Applies a fresh LayoutParams that dims whatever lies behind the popup to 70%.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.7f;

		getWindow().setAttributes(params);

		// When the system recreates the activity, the method stops here, so no layout is set or
		// bound and unbinder stays null.
		if (savedInstanceState != null) {
			Timber.d("[onCreate:System Auto reCreate] skip, savedInstanceState: " + savedInstanceState);
			return;
		}

		setContentView(R.layout.activity_help_test_popup);

		unbinder = ButterKnife.bind(this);

		// Uses the full screen width and 90% of the screen height; for example, a screen 1920
		// pixels tall gives 1728.
		getWindow().getAttributes().width = (getResources().getDisplayMetrics().widthPixels * 1);
		getWindow().getAttributes().height = (int) ((double) getResources().getDisplayMetrics().heightPixels * 0.9);

		Intent intent = getIntent();
		if (intent != null) {
			simpleMode = intent.getBooleanExtra(isAboutHelpTestKey, true);
		}

		// Registered before the check call below, which fires this listener when the checked id
		// changes and so builds the first pager.
		rgMode.setOnCheckedChangeListener((group, checkedId) -> {
			rgSimpleMode.setTextColor(checkedId == R.id.btn_insprep_mode_simple ? Color.WHITE : Color.parseColor("#666666"));
			rgSimpleMode.setBackgroundResource(checkedId == R.id.btn_insprep_mode_simple ? R.drawable.btn_mode_01_sel : R.drawable.btn_mode_01_nor);

			rgCompleteMode.setTextColor(checkedId == R.id.btn_insprep_mode_simple ? Color.parseColor("#666666") : Color.WHITE);
			rgCompleteMode.setBackgroundResource(checkedId == R.id.btn_insprep_mode_simple ? R.drawable.btn_mode_01_nor : R.drawable.btn_mode_01_sel);

			// Any id other than the complete button counts as simple mode.
			simpleMode = checkedId != R.id.btn_insprep_mode_complete;
			setupViewPager(simpleMode);
			updatePageIndicators(0);
		});

		rgMode.check(simpleMode ? R.id.btn_insprep_mode_simple : R.id.btn_insprep_mode_complete);
	}

	@Override
	protected void onDestroy() {
		hideKeyboard();

		// Skipped when onCreate returned early and unbinder stayed null.
		if (unbinder != null) unbinder.unbind();

		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Returns result code 777, with an intent naming InspectionActivity, to whoever started this
	 * activity for a result, then closes the popup.
	 */
	@OnClick(R.id.tv_help_guide_fold)
	public void testPopupGuideFold() {
		Intent intent = new Intent(HelpTestPopupActivity.this, InspectionActivity.class);
		setResult(777, intent);
		finish();
	}

	/**
	 * Hides the soft keyboard only when some view holds focus, because that view's window token is
	 * needed.
	 */
	private void hideKeyboard() {
		View focusView = getCurrentFocus();
		if (focusView != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focusView.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Hides the eighth and ninth indicators in simple mode, which has only 7 pages, and builds a
	 * new adapter because each adapter's page list is fixed for one mode.
	 */
	private void setupViewPager(boolean isSimpleMode) {
		mIvPageIndexEighth.setVisibility(isSimpleMode ? View.GONE : View.VISIBLE);
		mIvPageIndexNinth.setVisibility(isSimpleMode ? View.GONE : View.VISIBLE);

		pagerAdapter = new FormPagerAdapter(getSupportFragmentManager(),
				isSimpleMode,
				true,
				pageChangeListener,
				new HelpTestFormListener() {
				});

		mViewPager.addOnPageChangeListener(pageChangeListener);
		mViewPager.setAdapter(pagerAdapter);
		// Every rebuild starts at the first page, matching the updatePageIndicators(0) call in the
		// mode listener.
		mViewPager.setCurrentItem(0);
	}

	/**
	 * Lights only the indicator whose index equals position and dims the rest; for example,
	 * position 3 lights mIvPageIndexFourth.
	 */
	private void updatePageIndicators(int position) {
		mIvPageIndexFirst.setBackgroundResource(position == 0 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
		mIvPageIndexSecond.setBackgroundResource(position == 1 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
		mIvPageIndexThird.setBackgroundResource(position == 2 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
		mIvPageIndexFourth.setBackgroundResource(position == 3 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
		mIvPageIndexFifth.setBackgroundResource(position == 4 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
		mIvPageIndexSixth.setBackgroundResource(position == 5 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
		mIvPageIndexSeventh.setBackgroundResource(position == 6 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
		mIvPageIndexEighth.setBackgroundResource(position == 7 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
		mIvPageIndexNinth.setBackgroundResource(position == 8 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
	}

	/**
	 * Initialized when the activity is constructed, before onCreate hands it to the pager and the
	 * adapter.
	 */
	ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			Timber.v("[onPageSelected] - " + position);

			hideKeyboard();

			updatePageIndicators(position);
		}
	};

	/**
	 * Current mode: starts as true, then is set from the intent extra and again from the radio
	 * group.
	 */
	private boolean simpleMode = true;
}
