/*
 * Dialog-style, five-page guide for simple measurement that returns a result. onCreate removes the
 * title, sets the orientation, dims what lies behind the window, sizes the window, hides the
 * action bar and fills the pager with a SIMPLE_GUIDE_POP_UP adapter. The test button finishes with
 * RESULT_OK; close, back and up finish without setting a result, so the caller sees Android's
 * cancel default. The bound view fields and button clicks come from the generated binder.
 */
package com.telrorio.bca.ui.view.settingsHelp;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.ui.view.fitness.GuideType;

import timber.log.Timber;

public class SimpleGuideHelpPopupActivity extends AppCompatActivity {
	private HelpPagerAdapter pagerAdapter;
	public  int currentPosition;
    private static final String TAG = "SimpleGuideHelpPopupActivity";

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
        // A window feature must be requested before content is added, so this call comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // API level 26 requests no fixed orientation; every other level locks the screen to
        // portrait.
        if (Build.VERSION.SDK_INT == 26) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        // Dims whatever lies behind this window to 0.7 on the 0 to 1 dim scale. This runs before
        // the saved-state check, so a re-created instance is dimmed too.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);

        // A re-created instance returns here with no layout or bindings; onDestroy copes with that
        // through its catch.
        if (savedInstanceState != null) {
            Timber.d("[onCreate:System Auto reCreate] skip, savedInstanceState: " + savedInstanceState);
            return;
        }

		setContentView(R.layout.activity_simple_guide_help_popup);
		ButterKnife.bind(this);

        // Writes the size into the window's current attribute object. For example, a 1080x2340
        // display gives 1080 wide and 2340 * 0.9 = 2106 high, and the int cast truncates any
        // fraction.
        getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels * 1;
        getWindow().getAttributes().height = (int) (getResources().getDisplayMetrics().heightPixels * 0.9);

		ActionBar actionBar = getSupportActionBar();

		String title = getString(R.string.minibca_help_guide_simple);
		AppLog.d("title = " + title);

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(title);

			// hide actionbar
			actionBar.hide();
		}

		// The popup adapter type is fixed here and does not depend on any intent extra.
		pagerAdapter = new HelpPagerAdapter(getSupportFragmentManager(), GuideType.SIMPLE_GUIDE_POP_UP);

		mViewPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				currentPosition = position;

				selectedPage_1.setBackgroundResource(position == 0 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
				selectedPage_2.setBackgroundResource(position == 1 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
				selectedPage_3.setBackgroundResource(position == 2 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
				selectedPage_4.setBackgroundResource(position == 3 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);
				selectedPage_5.setBackgroundResource(position == 4 ? R.drawable.ic_page_view_on : R.drawable.ic_page_view_off);

				// 4 is the last index of the five pages. Unlike the caution popup, no buttons
				// depend on the position here.
				onPageChanged(position, 4);
			}
		});

		mViewPage.setAdapter(pagerAdapter);
		mViewPage.setCurrentItem(0);
	}

	@OnClick
    void onStartSimpleMeasure() {
        AppLog.d("call to start measrue mode, view pager num = " + currentPosition);

        // The only path that sets RESULT_OK; every other way out finishes with the default
        // cancelled result.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick
    void onCloseActivity() {
        AppLog.d("call to finish.......");

        // Finishes without calling setResult, so the caller receives the cancelled default.
        finish();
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
                // The up arrow behaves like back, which finishes without a result, and the event
                // is still passed to the superclass afterwards.
                onBackPressed();
				break;
			}
		}

		return super.onOptionsItemSelected(item);
	}
}
