/*
 * Shows a paged help walkthrough in one of two modes, simple or complete. The mode comes from an
 * intent extra and can be switched with a radio group. onCreate inflates and binds the views, then
 * registers a checked-change listener on the mode group; checking the initial button lets that
 * listener restyle the buttons, build a new ViewPager adapter for the mode and reset the dot
 * indicators. After each page change the keyboard is hidden and onPrepareOptionsMenu runs again
 * through the saved menu. That keeps the done item hidden and moves the highlighted dot to the
 * current page.
 */
package com.telrorio.bca.ui.view.helptest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrorio.bca.R;

import timber.log.Timber;

public class HelpTestActivity extends AppCompatActivity {
    /**
     * Intent extra key read in onCreate. Its boolean value becomes simpleMode, and an absent extra
     * means simple mode.
     */
    public static String isAboutHelpTestExtra = "isAboutHelpTest";

    /**
     * Replaced with a new adapter every time the mode listener runs.
     */
    private FormPagerAdapter pagerAdapter;

    /**
     * Nine page dots, one for each pager position from 0 to 8. The last two are hidden in simple
     * mode.
     */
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
     * Set only when onCreate gets as far as binding. It stays null when onCreate returns early on
     * re-creation, which is why onDestroy checks it.
     */
    private Unbinder unbinder = null;

    private boolean simpleMode = true;

    /**
     * Kept from onCreateOptionsMenu so that page changes can refresh it. While it is null,
     * refreshOptionsMenu and setDoneItemState do nothing.
     */
    private Menu optionsMenu = null;

    /**
     * ViewPager Position 상태 변경 event listener
     */
    ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        // Indicators are not set here directly: they move only through refreshOptionsMenu, so they
        // update on page change only once the menu exists.
        @Override
        public void onPageSelected(int position) {
            Timber.v("[onPageSelected] - " + position);
            hideSoftInput();
            refreshOptionsMenu();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Intentionally empty: super is not called, so no instance state is saved.
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On system re-creation the method returns before setContentView. No layout, view bindings
        // or listeners are set up in that case.
        if (null != savedInstanceState) {
            Timber.d("[onCreate:System Auto reCreate] skip, savedInstanceState: " + savedInstanceState);
            return;
        }

        setContentView(R.layout.activity_help_test);
        unbinder = ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getText(R.string.minibca_help));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        if (null != intent) {
            // A missing extra leaves the default of simple mode.
            simpleMode = intent.getBooleanExtra(isAboutHelpTestExtra, true);
        }

        // Registered before the check call below, so a selection change made there reaches this
        // listener and builds the first pager.
        rgMode.setOnCheckedChangeListener((RadioGroup rGroup, int checkedId) -> {
            // For example, checking the complete button makes the simple button #666666 on the
            // _nor background and the complete button white on the _sel background.
            rgSimpleMode.setTextColor(checkedId == R.id.btn_insprep_mode_simple ? Color.WHITE : Color.parseColor("#666666"));
            rgSimpleMode.setBackgroundResource(checkedId == R.id.btn_insprep_mode_simple ? R.drawable.btn_mode_01_sel : R.drawable.btn_mode_01_nor);
            rgCompleteMode.setTextColor(checkedId == R.id.btn_insprep_mode_simple ? Color.parseColor("#666666") : Color.WHITE);
            rgCompleteMode.setBackgroundResource(checkedId == R.id.btn_insprep_mode_simple ? R.drawable.btn_mode_01_nor : R.drawable.btn_mode_01_sel);

            // Any id other than the complete button counts as simple, including the -1 reported
            // when the group is cleared.
            simpleMode = (checkedId != R.id.btn_insprep_mode_complete);
            setupViewPager(simpleMode);
            // Highlights dot 0 to match setupViewPager rewinding the pager to its first item.
            updatePageIndicators(0);
        });

        // Example: extra false → the complete button is checked → the listener builds the complete
        // pager with all nine dots shown.
        rgMode.check(simpleMode ? R.id.btn_insprep_mode_simple : R.id.btn_insprep_mode_complete);
    }

    /**
     * Calls onPrepareOptionsMenu directly instead of invalidating the menu, so the done item and
     * the indicators update at once on every page selection.
     */
    protected void refreshOptionsMenu() {
        if (null != optionsMenu) {
            onPrepareOptionsMenu(optionsMenu);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        int curIndex = mViewPager.getCurrentItem();
        Timber.v("[onPrepareOptionsMenu] - curIndex: " + curIndex);

        // disable '완료' button
        setDoneItemState(false);
        // Moves the highlighted dot to the pager's current page each time the menu is prepared.
        updatePageIndicators(curIndex);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Timber.v("[onCreateOptionsMenu]");
        super.onCreateOptionsMenu(menu);
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.help_menu_default, optionsMenu);

        // Returning false marks the click as not consumed, so normal menu-item handling still runs
        // after finish is requested.
        optionsMenu.findItem(R.id.actionbar_btn_help_done).setOnMenuItemClickListener((MenuItem item) -> {
            finish();
            return false;
        });

        return true;
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden while the views can still be reached, before the bindings are
        // cleared.
        hideSoftInput();

        // Null when onCreate skipped binding on re-creation.
        if (null != unbinder) {
            unbinder.unbind();
        }

        super.onDestroy();
    }

    /**
     * Activity 에서 관여된 View 들의 Input 을 내림
     */
    private void hideSoftInput() {
        View curFocusView = getCurrentFocus();
        if (null != curFocusView) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(curFocusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Visibility and enabled state always change together. Before the menu exists this does
     * nothing.
     */
    private void setDoneItemState(boolean enabled) {
        if (null != optionsMenu) {
            optionsMenu.findItem(R.id.actionbar_btn_help_done).setVisible(enabled);
            optionsMenu.findItem(R.id.actionbar_btn_help_done).setEnabled(enabled);
        }
    }

    private void setupViewPager(boolean simpleMode) {
        // Simple mode shows seven dots, for positions 0 to 6; complete mode shows all nine.
        mIvPageIndexEighth.setVisibility(simpleMode ? View.GONE : View.VISIBLE);
        mIvPageIndexNinth.setVisibility(simpleMode ? View.GONE : View.VISIBLE);
        // A new adapter is made on each mode switch, always with popupMode false. The page-change
        // listener is also handed to the adapter.
        pagerAdapter = new FormPagerAdapter(getSupportFragmentManager(), simpleMode, false, pageChangeListener, new HelpTestFormListener() {
        });
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPager.setAdapter(pagerAdapter);
        // Every mode switch starts again at the first page.
        mViewPager.setCurrentItem(0);
    }

    /**
     * Example: position 3 gives only the fourth dot ic_page_view_on. A position outside 0 to 8
     * leaves every dot off.
     */
    private void updatePageIndicators(int curPagePosition) {
        mIvPageIndexFirst.setBackgroundResource((curPagePosition == 0) ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
        mIvPageIndexSecond.setBackgroundResource((curPagePosition == 1) ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
        mIvPageIndexThird.setBackgroundResource((curPagePosition == 2) ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
        mIvPageIndexFourth.setBackgroundResource((curPagePosition == 3) ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
        mIvPageIndexFifth.setBackgroundResource((curPagePosition == 4) ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
        mIvPageIndexSixth.setBackgroundResource((curPagePosition == 5) ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
        mIvPageIndexSeventh.setBackgroundResource((curPagePosition == 6) ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
        mIvPageIndexEighth.setBackgroundResource((curPagePosition == 7) ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
        mIvPageIndexNinth.setBackgroundResource((curPagePosition == 8) ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
    }
}
