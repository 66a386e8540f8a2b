/*
 * Shows the same help pages as a dimmed, nearly full-height popup without a title bar. onCreate
 * sets up the window, reads aboutHelp from the intent and attaches HelpPagerAdapter. Page changes
 * hide the keyboard and redraw the dots straight from the listener, with no options menu involved.
 * Only three dots are used, and the first one is hidden.
 */
package com.telrorio.bca.ui.view.help;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrorio.bca.R;

import timber.log.Timber;

public class HelpPopupActivity extends AppCompatActivity {

	public static String EXTRA_IS_ABOUT_HELP = "isAboutHelp";

	@BindView(R.id.vp_help_form) ViewPager mViewPager;
	@BindView(R.id.iv_page_index_first) ImageView mIvPageIndexFirst;
	@BindView(R.id.iv_page_index_second) ImageView mIvPageIndexSecond;
	@BindView(R.id.iv_page_index_third)  ImageView mIvPageIndexThird;
	@BindView(R.id.iv_page_index_forth)  ImageView mIvPageIndexForth;


	private HelpPagerAdapter pagerAdapter;
	private Unbinder         unbinder = null;

	private boolean aboutHelp = true;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Instance state is not saved.
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before content is set, which is why this call comes
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Replaces the window attributes with a fresh set that carries only the dim flag, dimming
		// the content behind the popup to 0.7.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.7f;
		getWindow().setAttributes(lpWindow);

		// A system recreation returns here before the layout and bindings exist, which leaves the
		// pager empty.
		if (null != savedInstanceState) {
			Timber.d("[onCreate:System Auto reCreate] skip, savedInstanceState: " + savedInstanceState);
			return;
		}

		setContentView(R.layout.activity_help_popup);
		unbinder = ButterKnife.bind(this);

		// Sizes come from the display: on a 1080 by 2000 pixel screen the window gets 1080 wide
		// and 1800 tall, and the int cast drops any fraction of the height.
		getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels*1;
		getWindow().getAttributes().height = (int) (getResources().getDisplayMetrics().heightPixels*0.9);

		Intent intent = getIntent();

		if (null != intent) {
			aboutHelp = intent.getBooleanExtra(EXTRA_IS_ABOUT_HELP, true);
		}
		mIvPageIndexFirst.setVisibility(View.GONE);

		pagerAdapter = new HelpPagerAdapter(getSupportFragmentManager(), aboutHelp, pageChangeListener, new HelpCallback() {
		});
		mViewPager.addOnPageChangeListener(pageChangeListener);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setCurrentItem(0);
		// Lights the first page's dot directly rather than waiting for a page-change callback.
		updatePageIndicator(0);
	}

	ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			Timber.v("[onPageSelected] - " + position);
			hideKeyboard();
			updatePageIndicator(position);
		}
	};

	@Override
	protected void onDestroy() {
		hideKeyboard();

		if (null != unbinder) {
			unbinder.unbind();
		}

		super.onDestroy();
	}

	private void hideKeyboard() {
		View view = HelpPopupActivity.this.getCurrentFocus();
		if (null != view) {
			InputMethodManager inputMethodManager =
					(InputMethodManager) HelpPopupActivity.this.getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void updatePageIndicator(int index) {
		// The dots are shifted by one because the first is hidden: position 0 lights the second
		// image and 2 lights the fourth, while position 3, the last page, leaves all three off.
		mIvPageIndexSecond.setBackgroundResource(index == 0 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
		mIvPageIndexThird.setBackgroundResource(index == 1 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
		mIvPageIndexForth.setBackgroundResource(index == 2 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
	}
}
