/*
 * Shows the welcome pages in a ViewPager with three indicator images. The "FIRST" extra, true by
 * default, chooses between two modes. The first-run mode has a full-screen theme, a hidden action
 * bar, the welcome title and a start button. The help mode has an up arrow, a help title, an about
 * title and no start button. onCreate does the binding, the Dagger injection and the pager setup.
 * The start button checks the application's feature flag and then either warns the user or calls
 * the presenter's onDoneClicked.
 */
package com.telrorio.bca.ui.view.welcome;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrorio.bca.R;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.di.component.DaggerWelcomeComponent;
import com.telrorio.bca.di.module.WelcomeModule;
import com.telrorio.bca.ui.contract.ResultContract;
import com.telrorio.bca.ui.presenter.SettingsAgreePresenter;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.BackPressHandler;

import timber.log.Timber;

/**
 * Shows the welcome pages in a view pager.
 */
public class WelcomeActivity extends AppCompatActivity implements ResultContract.ResultView {

    /**
     * Argument key under which WelcomeFragment reads its page title.
     */
    public static String TITLE_KEY = "title";

    @BindView(R.id.welcome_viewpager)
    ViewPager mViewPage;

    @BindView(R.id.image_welcome_page_1)
    ImageView selectedPage_1;
    @BindView(R.id.image_welcome_page_2)
    ImageView selectedPage_2;
    @BindView(R.id.image_welcome_page_3)
    ImageView selectedPage_3;

    @BindView(R.id.btn_welcome_start)
    Button mWelcomeStart;


    SettingsAgreePresenter presenter;

    AppSettings preferenceStore;


    private static final String TAG = "WelcomeActivity";

    /**
     * Read from the "FIRST" extra; it defaults to true and changes the theme, action bar, title,
     * start button and back handling.
     */
    private boolean isFirstLaunch = true;
    private ButterKnife butterKnife;

    private BackPressHandler navigationHelper = new BackPressHandler(this);

    private WelcomePagerAdapter pagerAdapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a system recreate with saved state, nothing below runs, so the views, injection and
        // pager stay unset.
        if (savedInstanceState != null) {
            Timber.d("[onCreate:System Auto reCreate] skip, savedInstanceState: " + savedInstanceState);
        } else {
            if (getIntent() != null)
                isFirstLaunch = getIntent().getBooleanExtra("FIRST", true);

            if (isFirstLaunch) {
                // The theme is set before setContentView so the layout inflates with the
                // full-screen, no-title style.
                setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            }

            setContentView(R.layout.welcome_activity);

            ButterKnife.bind(this);

            BcaApplication app = (BcaApplication) getApplication();
            DaggerWelcomeComponent.builder()
                    .welcomeModule(new WelcomeModule(this))
                    .applicationComponent(app.getComponent(this))
                    .build()
                    .inject(this);


            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                if (isFirstLaunch) {
                    actionBar.hide();
                } else {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setDisplayShowTitleEnabled(true);
                    actionBar.setTitle(getString(R.string.minibca_help));
                }
            }

            // On the first launch the adapter gets the welcome string; otherwise it gets the about
            // string with the app name filled into its placeholder.
            pagerAdapter = new WelcomePagerAdapter(getSupportFragmentManager(),
                    isFirstLaunch ?
                            getString(R.string.minibca_welcome)
                            :
                            String.format(getString(R.string.minibca_about_rhythm), getString(R.string.app_name)));
            // Exactly one indicator is turned on for positions 0 to 2. For example, position 1
            // turns on the second image and turns off the first and third, and a position above 2
            // leaves all three off.
            mViewPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    selectedPage_1.setBackgroundResource(position == 0 ? R.drawable.ic_page_view_02_on : R.drawable.ic_page_view_02_off);
                    selectedPage_2.setBackgroundResource(position == 1 ? R.drawable.ic_page_view_02_on : R.drawable.ic_page_view_02_off);
                    selectedPage_3.setBackgroundResource(position == 2 ? R.drawable.ic_page_view_02_on : R.drawable.ic_page_view_02_off);
                }
            });
            mViewPage.setAdapter(pagerAdapter);
            mViewPage.setCurrentItem(0);

            // In help mode the start button is hidden and also made not clickable.
            if (!isFirstLaunch) {
                mWelcomeStart.setVisibility(View.GONE);
                mWelcomeStart.setClickable(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isFirstLaunch) {
            navigationHelper.closeWithResult();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (butterKnife != null) {
            ButterKnife.bind(this).unbind();
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Do not save variables
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The up arrow goes through onBackPressed and so follows the same first-launch rule; super
        // still runs afterward, and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick
    void onCallClick() {
        BcaApplication app = (BcaApplication) getApplication();
        // When the feature is disabled, a warning dialog shows. Its OK force-closes the screen
        // only on the first launch and otherwise just dismisses. The return keeps the presenter
        // from being called.
        if (!app.isFeatureEnabled()) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.minibca_network_unavailable_and_retry))
                    .setPositiveButton(getString(R.string.minibca_ok),
                            (dialog, which) -> {
                                if (isFirstLaunch) {
                                    navigationHelper.forceCloseWithResult();
                                }
                            })
                    .show();
            return;
        }
        // This line is reached only when the application reports the feature as enabled.
        presenter.onDoneClicked();
    }


    @Override
    public Activity getActivity() {
        return this;
    }

}
