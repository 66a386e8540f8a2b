/*
 * Shows a dimmed, nearly full-height popup that pages through the advanced guide help. onCreate
 * reads the guide type and an optional 1-based "index" from the intent, builds a HelpPagerAdapter
 * for the outer ViewPager and jumps to that page. Without an index, previous/next step the outer
 * pager. With one, the activity runs in partial mode: previous/next are forwarded to the current
 * AdvancedGuideHelpPopupPagerFragment to move its inner pager, and that fragment calls back into
 * updateNavButtons. currPosition, currFlingPosition and isPartialViewer are the state shared by
 * the button handlers and the page-change listener.
 */
package com.telrorio.bca.ui.view.settingsHelp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

public class AdvancedGuideHelpPopupActivity extends AppCompatActivity {
    private static final String LOG_TAG = "AdvancedGuideHelpPopupActivity";

    /**
     * Stays null when onCreate returns early for a restored instance, which is why onDestroy
     * checks it.
     */
    private Unbinder unbinder = null;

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

    private HelpPagerAdapter pagerAdapter;
    /**
     * Index of the selected outer page; -1 only until onCreate resolves the intent's index.
     */
    private int currPosition = -1;
    /**
     * Inner page index, used only in partial mode; updatePageIndicators sets it and the
     * previous/next handlers step it by one.
     */
    private int currFlingPosition;
    /**
     * True only when the intent carried an index; it switches previous/next from the outer pager
     * to the child fragment's inner pager.
     */
    private boolean isPartialViewer = false;
    private GuideType helpType;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, because window features can't be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Only API 26 gets an unspecified orientation; every other version is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);
        // A fresh attributes object replaces the window's, with dimming of whatever lies behind as
        // its only flag, at 0.7 of full darkness.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags =
                WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.7f;
        getWindow().setAttributes(lpWindow);

        // A restored instance returns before setContentView and binding, so its view fields and
        // adapter are never set.
        if (savedInstanceState != null) {
            Timber.d("[onCreate:System Auto reCreate] skip, savedInstanceState: " + savedInstanceState);
            return;
        }

        setContentView(R.layout.activity_advanced_guide_help_popup);

        unbinder = ButterKnife.bind(this);

        // 가로 및 세로 사이즈 비율 조정
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Full display width and 90% of its height; a 1080x1920 display gives 1080x1728.
        params.width = getResources().getDisplayMetrics().widthPixels * 1;
        params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.9);

        final Intent callingIntent = getIntent();
        // Must be read before setupActionBar, whose switch depends on it; a missing extra leaves
        // it null, and switching on null throws NullPointerException.
        helpType = (GuideType) callingIntent.getSerializableExtra("type");
        AppLog.d("mHelpType = " + helpType);

        setupActionBar();

        currPosition = callingIntent.getIntExtra("index", -1);
        AppLog.d("mCurrPosition = " + currPosition);

        // The extra is treated as 1-based: index 3 opens outer page 2 in partial mode, while a
        // missing extra (-1) opens page 0 in full mode.
        if (currPosition == -1) {
            currPosition = 0;
        } else {
            isPartialViewer = true;
            currPosition--;
        }

        AppLog.d("mCurrPosition = " + currPosition + ", mIsPartialViwer = " + isPartialViewer);
        pagerAdapter = new HelpPagerAdapter(getSupportFragmentManager(), helpType, isPartialViewer);
        // Keeps up to five pages on either side alive, so child fragments keep their inner pager
        // state when the user moves away and back.
        mViewPage.setOffscreenPageLimit(5);
        mViewPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                super.onPageSelected(position);
                AppLog.d("position = " + position);

                // Tracks swipes as well as button taps, since the button handlers compute their
                // target page from currPosition.
                currPosition = position;

                // The fifth indicator dot is shown only on outer page 0.
                if (currPosition >= 1) {
                    selectedPage_5.setVisibility(View.GONE);
                } else {
                    selectedPage_5.setVisibility(View.VISIBLE);
                }

                // Uses a fixed limit of 4: from outer page 4 on, only Previous is shown.
                updateNavButtons(currPosition, 4);

                AppLog.d("Current parent page num = " + mViewPage.getCurrentItem());
                AppLog.log("mPageAdapter = " + pagerAdapter);

                // The dots highlight the adapter's step for the current outer page, not the outer
                // position itself.
                int childPos = pagerAdapter.getPopUpStep(mViewPage.getCurrentItem());
                AppLog.d(">::::::childPos = " + childPos);

                // PageIndicator Change 기능 부분
                updatePageIndicators(childPos);
            }
        });

        // The listener is registered before these calls so that starting on a nonzero page can go
        // through onPageSelected.
        mViewPage.setAdapter(pagerAdapter);
        mViewPage.setCurrentItem(currPosition);

        // The initial limit is 4 on page 0 and 3 otherwise.
        int limit = 3;
        if (currPosition == 0) {
            limit = 4;
        }

        updateNavButtons(currPosition, limit);
        // Overrides whatever updateNavButtons just chose, so a freshly created popup opens with
        // only Next shown.
        mPrevBtn.setVisibility(View.GONE);
        mNextBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up and hides the support action bar, if there is one.
     */
    private void setupActionBar() {
        // Stays null if helpType matches none of the cases, and the action bar then gets a null
        // title.
        String title = null;

        ActionBar actionBar = getSupportActionBar();

        // Also sets the fifth dot's initial visibility: shown for the popup and step 1 guides,
        // hidden for steps 2, 4 and 5; any other type leaves it unchanged.
        switch (helpType) {
            case ADVANCED_GUIDE_POP_UP:
            case ADVANCED_GUIDE_STEP1:
                selectedPage_5.setVisibility(View.VISIBLE);
                title = "도움말";
                break;
            case ADVANCED_GUIDE_STEP2:
                selectedPage_5.setVisibility(View.GONE);
                title = "도움말";
                break;
            case ADVANCED_GUIDE_STEP4:
            case ADVANCED_GUIDE_STEP5:
                selectedPage_5.setVisibility(View.GONE);
                title = "도움말";
                break;
        }

        AppLog.d("title = " + title);

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);
            // The title and up button are set even though the bar is hidden immediately
            // afterwards.
            actionBar.hide();
        }
    }

    @OnClick(R.id.test_btn)
    void onStartSimpleMeasure() {
        AppLog.d("call to start measrue mode, view pager num = " + currPosition);

        // The only place a result is set; close and back finish without one.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.close_btn)
    void onCloseActivity() {
        AppLog.d("call to finish.......");
        finish();
    }

    /**
     * Shows Previous only above position 0 and Next only below maxNumberPages. With max 3,
     * position 0 shows Next, 2 shows both and 3 shows Previous. The child fragment also calls this
     * for its inner pages.
     */
    public void updateNavButtons(int position, int maxNumberPages) {
        if (position <= 0) {
            mPrevBtn.setVisibility(View.GONE);
            mNextBtn.setVisibility(View.VISIBLE);
        } else if (position >= maxNumberPages) {
            mPrevBtn.setVisibility(View.VISIBLE);
            mNextBtn.setVisibility(View.GONE);
        } else {
            mPrevBtn.setVisibility(View.VISIBLE);
            mNextBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same close path, so it never sets a result.
        onCloseActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind throws IllegalStateException on a second call; the catch keeps that or any other
        // failure from crashing the destroy.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                // Home is routed through onBackPressed, which finishes the activity, and the event
                // still falls through to super.
                onBackPressed();
                break;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_prev)
    void onMoveToPrev() {

        AppLog.d("move to next, mCurrPosition = " + currPosition
                + ", mCurrFlingPosition = " + currFlingPosition
                + ", mIsPartialViwer = " + isPartialViewer);


        // Full mode steps the outer pager, whose listener then updates currPosition; partial mode
        // moves the inner pager of the fragment at currPosition.
        if (!isPartialViewer) {
            mViewPage.setCurrentItem(currPosition - 1);
        } else {
            // Whatever the adapter's getItem returns for currPosition is driven only if it is an
            // AdvancedGuideHelpPopupPagerFragment.
            Fragment fragment = pagerAdapter.getItem(currPosition);
            // Decremented before the fragment check, so the value changes even when no fragment is
            // moved.
            currFlingPosition -= 1;

            if (fragment != null && (fragment instanceof AdvancedGuideHelpPopupPagerFragment)) {
                ((AdvancedGuideHelpPopupPagerFragment) fragment).goToPage(currFlingPosition);
            }
        }
    }

    @OnClick(R.id.btn_next)
    void onMoveToNext() {
        AppLog.d("move to next, mCurrPosition = " + currPosition
                + ", mCurrFlingPosition = " + currFlingPosition
                + ", mIsPartialViwer = " + isPartialViewer);

        if (!isPartialViewer) {
            mViewPage.setCurrentItem(currPosition + 1);
        } else {
            Fragment fragment = pagerAdapter.getItem(currPosition);
            // Next in partial mode uses goToPartialPage, which also marks the fragment as partial
            // before moving its inner pager.
            currFlingPosition += 1;

            if (fragment != null && (fragment instanceof AdvancedGuideHelpPopupPagerFragment)) {
                ((AdvancedGuideHelpPopupPagerFragment) fragment).goToPartialPage(currFlingPosition);
            }
        }
    }


    public void updatePageIndicators(int position) {
        AppLog.d("mIsPartialViwer = " + isPartialViewer + ", page position = " + position);

        // In partial mode, the indicator position becomes the base from which previous/next step
        // the inner pager.
        if (isPartialViewer) {
            currFlingPosition = position;
        }

        // Only dots currently on screen are updated. Position 2 turns dot 3 on and the other shown
        // dots off, and a hidden dot keeps its old image.
        if (selectedPage_1.isShown()) {
            selectedPage_1.setBackgroundResource((position == 0) ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
        }

        if (selectedPage_2.isShown()) {
            selectedPage_2.setBackgroundResource((position == 1) ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
        }

        if (selectedPage_3.isShown()) {
            selectedPage_3.setBackgroundResource((position == 2) ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
        }

        if (selectedPage_4.isShown()) {
            selectedPage_4.setBackgroundResource((position == 3) ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
        }

        if (selectedPage_5.isShown()) {
            selectedPage_5.setBackgroundResource((position == 4) ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
        }
    }
}
