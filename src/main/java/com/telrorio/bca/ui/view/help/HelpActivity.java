/*
 * Hosts the four-page help pager in a full activity with an action bar. onCreate reads the
 * aboutHelp flag from the launching intent and builds HelpPagerAdapter with that flag and a page
 * listener. On each page change the listener hides the keyboard and re-runs onPrepareOptionsMenu
 * through the saved menu, which is where the page dots are redrawn. The menu reference is captured
 * in onCreateOptionsMenu, so dot updates driven by page changes do nothing before the menu exists.
 */
package com.telrorio.bca.ui.view.help;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrorio.bca.R;

import timber.log.Timber;

public class HelpActivity extends AppCompatActivity {

	/**
	 * Intent extra key for the aboutHelp flag; when the extra is absent the activity uses true,
	 * and the value is passed to every page fragment.
	 */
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
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up arrow behaves like back and the event is consumed; other items fall through
			// to the superclass.
			case android.R.id.home: {
				onBackPressed();
				return true;
			}
			default: {
				break;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A system recreation returns here before any layout, binding or adapter setup, so in that
		// case the bound fields and the pager stay unset.
		if (null != savedInstanceState) {
			Timber.d("[onCreate:System Auto reCreate] skip, savedInstanceState: " + savedInstanceState);
			return;
		}

		setContentView(R.layout.activity_help);
		unbinder = ButterKnife.bind(this);

		ActionBar actionBar = getSupportActionBar();
		if (null != actionBar) {
			actionBar.setTitle(getText(R.string.minibca_help));
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		Intent intent = getIntent();

		if (null != intent) {
			aboutHelp = intent.getBooleanExtra(EXTRA_IS_ABOUT_HELP, true);
		}
		// This activity uses all four dots, one per page, so the first dot is made visible.
		mIvPageIndexFirst.setVisibility(View.VISIBLE);

		pagerAdapter = new HelpPagerAdapter(getSupportFragmentManager(), aboutHelp, pageChangeListener, new HelpCallback() {
		});
		mViewPager.addOnPageChangeListener(pageChangeListener);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setCurrentItem(0);
	}

	ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			Timber.v("[onPageSelected] - " + position);
			hideKeyboard();
			refreshMenu();
		}
	};

	/**
	 * Does nothing until onCreateOptionsMenu has stored the menu.
	 */
	protected void refreshMenu() {
		if (null != menu) {
			onPrepareOptionsMenu(menu);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Reads the position from the pager rather than taking it as an argument; for example,
		// after a swipe to page 2 only the third dot is lit.
		int curIndex = mViewPager.getCurrentItem();
		Timber.v("[onPrepareOptionsMenu] - curIndex: " + curIndex);

		// This is the only call to setDoneItemState and it passes false, so the done item stays
		// hidden and disabled on every page.
		setDoneItemState(false);
		updatePageIndicator(curIndex);
		return super.onPrepareOptionsMenu(menu);
	}


	private Menu menu = null;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		this.menu = menu;

		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.help_menu_default, menu);

		this.menu.findItem(R.id.actionbar_btn_help_done)
				.setOnMenuItemClickListener((menuItem) -> {
					HelpActivity.this.finish();
					return false;
				});

		return true;
	}

	@Override
	protected void onDestroy() {
		hideKeyboard();

		// The unbinder is null when onCreate took the recreation early return, so there is nothing
		// to unbind in that case.
		if (null != unbinder) {
			unbinder.unbind();
		}

		super.onDestroy();
	}

	private void hideKeyboard() {
		// Uses the focused view's window token; when nothing has focus the call is skipped.
		View view = HelpActivity.this.getCurrentFocus();
		if (null != view) {
			InputMethodManager inputMethodManager =
					(InputMethodManager) HelpActivity.this.getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}


	private void setDoneItemState(boolean isDone) {
		if (null != menu) {
			menu.findItem(R.id.actionbar_btn_help_done).setVisible(isDone);
			menu.findItem(R.id.actionbar_btn_help_done).setEnabled(isDone);
		}
	}

	private void updatePageIndicator(int index) {
		// Exactly one dot is lit for an index from 0 to 3; any other index turns all four off.
		mIvPageIndexFirst.setBackgroundResource(index == 0 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
		mIvPageIndexSecond.setBackgroundResource(index == 1 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
		mIvPageIndexThird.setBackgroundResource(index == 2 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
		mIvPageIndexForth.setBackgroundResource(index == 3 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
	}
}
