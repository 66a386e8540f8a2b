/*
 * Hosts a single settings-style screen chosen by a string extra. onCreate binds the views, builds
 * a dependency-injection component from SettingsJumpActivityModule and the application's
 * component, and injects the prepared fragments. It then reads the intent extras and hands them to
 * openScreen, which configures one fragment and passes it to navigate; navigate replaces the
 * container's content and pushes the fragment on the back stack. currentFragment is the shared
 * state: onBackPressed uses it to tell the shown fragment it was left, and onActivityResult uses
 * it to decide whether to close. With no intent or no request key the activity finishes straight
 * away.
 */
package com.telrorio.bca.ui.view.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telrorio.bca.R;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.di.component.SettingsJumpActivityComponent;
import com.telrorio.bca.di.component.SettingsJumpComponent;
import com.telrorio.bca.di.module.SettingsJumpActivityModule;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.settings.BodyDataType;
import com.telrorio.bca.model.settings.DashboardCardViewType;
import com.telrorio.bca.ui.base.ActionListener;
import com.telrorio.bca.ui.base.BaseFragment;
import com.telrorio.bca.ui.base.BasePreferenceFragment;
import com.telrorio.bca.ui.base.FragmentNavigator;
import com.telrorio.bca.ui.contract.MeasureReportContract;
import com.telrorio.bca.ui.view.dashboard.DashboardDetailedChartFragment;
import com.telrorio.bca.ui.view.fitness.ImportDataFragment;
import com.telrorio.bca.ui.view.fitness.ImportDataSourceFragment;
import com.telrorio.bca.ui.view.fitness.ImportDataType;
import com.telrorio.bca.ui.view.history.HistoryBaseFragment;
import com.telrorio.bca.ui.view.history.SnapDetailFragment;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.unit.MassUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class SettingsJumpActivity extends AppCompatActivity implements FragmentNavigator {

    private static final String TAG = "SettingsJumpActivity";

    /**
     * Intent extra keys read in onCreate. EXTRA_REQUEST_MOVE picks the screen; the others carry
     * the title resource id, the user number and a flag that defaults to true when absent.
     */
    public static String EXTRA_REQUEST_MOVE = "key_request_move";
    public static String EXTRA_TITLE_RESOURCE_ID = "key_titile_resource_id";
    public static String EXTRA_USER_NUM = "key_user_num";
    public static String EXTRA_USER_MASTER = "key_user_master";


    @BindView(R.id.fragment_container)
    FrameLayout mFragmentContainer;

    @BindView(R.id.ll_progressbar)
    FrameLayout mLayoutLoading;



    private Unbinder unbinder = null;

    @Inject
    ActivityNavigator helper;

    @Inject
    Context context;

    @Inject
    Activity activity;

    @Inject
    AppSettings unitManager;

    @Inject
    MyGoalSettingsFragment myGoalFragment;

    @Inject
    ImportDataFragment importDataFragment;

    @Inject
    ImportDataSourceFragment importSourceFragment;

    @Inject
    DashboardEditFragment dashboardEditFragment;

    @Inject
    HelpSettingsFragment helpFragment;

    /**
     * Declared as the base type, but openScreen casts it to DashboardDetailedChartFragment, so the
     * injected instance must be of that class.
     */
    @Inject
    BaseFragment dashboardChartFragment;
    @Inject
    BasePreferenceFragment bodyAgeFragment;


    /**
     * The fragment last chosen by openScreen; it is null when the request key matched no case.
     */
    private Fragment currentFragment = null;

    /**
     * Stays null unless the intent carried a Bundle under MeasureReportContract.EXTRA_AGE; it
     * becomes the body-age fragment's arguments.
     */
    private Bundle fragmentArguments = null;

    /**
     * Kept so that fragments can reach the same component through getComponent.
     */
    private SettingsJumpActivityComponent component;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The unbinder throws on a second unbind, so it is called only here; after it runs, the
        // bound fields are null.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.d("[SettingJumpActivity:onCreate] before, savedInstanceState: "+savedInstanceState+ ", Thread: "+ Thread.currentThread());
        super.onCreate(savedInstanceState);

        Timber.d("[SettingJumpActivity:onCreate] after, savedInstanceState: "+savedInstanceState);


        setContentView(R.layout.activity_settings_jump);

        // Binding comes before openScreen because navigate checks mFragmentContainer and does
        // nothing while it is null.
        unbinder = ButterKnife.bind(this);


        BcaApplication application = (BcaApplication) getApplication();

        component = SettingsJumpComponent.builder()
                .setApplicationModule(new SettingsJumpActivityModule(this))
                .setAppComponent(application.getComponent(this))
                .build();

        // Must run before the extras are read, since openScreen works on the injected fragments
        // and on unitManager.
        component.inject(this);


        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }



        Intent intent = getIntent();

        if(intent != null) {
            String requestMove = intent.getStringExtra(EXTRA_REQUEST_MOVE);
            // -1 marks a missing title; only the DashboardDetailedChart case checks for it.
            int titleResId = intent.getIntExtra(EXTRA_TITLE_RESOURCE_ID, -1);
            String userNum = intent.getStringExtra(EXTRA_USER_NUM);
            if (intent.getBundleExtra(MeasureReportContract.EXTRA_AGE) != null) {
                fragmentArguments = intent.getBundleExtra(MeasureReportContract.EXTRA_AGE);
            }
            // A missing flag counts as a super user, which turns on the chart's target.
            boolean isSuperUser = intent.getBooleanExtra(EXTRA_USER_MASTER, true);
            InspectionReport mReport = (InspectionReport) intent.getSerializableExtra(MeasureReportContract.EXTRA_REPORT);
            int currentPage = intent.getIntExtra(MeasureReportContract.EXTRA_POSITION, 0);
            if (requestMove != null) {
                openScreen(requestMove, titleResId, userNum, isSuperUser, mReport, currentPage);
            } else {
                finish();
            }
        }
        else{
            finish();
        }

        Timber.d("[SettingJumpActivity:onCreate:finish]");

    }


    private void openScreen(String requestMove, int titleResId, String userNum,boolean isSuperUser, InspectionReport mReport, int currentPage) {
        currentFragment = null;

        BodyDataType bodyDataType = null;
        // A switch on a String compares with equals, so keys must match exactly; an unknown key
        // leaves currentFragment null, navigate is skipped, and the activity stays open with an
        // empty container.
        switch(requestMove){
            case  "MyGoal":
                currentFragment = myGoalFragment;
                break;

            case "ImportData":
                currentFragment = importDataFragment;
                break;

            case  "ImportSourceActivity":
                // The title text becomes this fragment's tag, so titleResId must be a valid string
                // id for this key; -1 would make getString throw.
                importSourceFragment.setTag(getString(titleResId));
                importSourceFragment.setImportDataType(ImportDataType.ACTIVITY);
                currentFragment = importSourceFragment ;
                break;

            case "Dashboard":
                currentFragment = dashboardEditFragment;
                break;

            case "Units":
                currentFragment = helpFragment;
                break;

            case "DashboardDetailedChart":
                if(-1 != titleResId){

                    // Matched by comparing the title id with each card type's name id: the weight
                    // card's id selects BodyDataType.WEIGHT, for example, and any other id leaves
                    // bodyDataType null.
                    if(titleResId == DashboardCardViewType.BODY_FAT_PERCENTAGE.getNameResId()) {
                        bodyDataType = BodyDataType.BODY_FAT_PERCENTAGE;
                    }
                    else if(titleResId == DashboardCardViewType.MUSCLE_MASS.getNameResId()) {
                        bodyDataType = BodyDataType.MUSCLE_MASS;
                    }
                    else if(titleResId == DashboardCardViewType.WEIGHT.getNameResId()) {
                        bodyDataType = BodyDataType.WEIGHT;
                    }
                    else
                        Timber.v("[UnHandled]");

                    String strTitle =getString(titleResId);

                    // A title with a %s placeholder gets the unit name: "kg" when the weight unit
                    // equals MassUnit.kilogram(), otherwise "lbs". A title "Weight (%s)" therefore
                    // becomes "Weight (kg)".
                    if(strTitle.contains("%s")){
                        if (unitManager.getWeightUnit().equals(MassUnit.kilogram()))
                            strTitle =String.format(strTitle, "kg");
                        else
                            strTitle =String.format(strTitle, "lbs");
                    }
                    ((DashboardDetailedChartFragment)dashboardChartFragment).setMeasurementType(bodyDataType);
                    ((DashboardDetailedChartFragment)dashboardChartFragment).setPendingValue(userNum);
                    ((DashboardDetailedChartFragment)dashboardChartFragment).setTitle(strTitle);
                    ((DashboardDetailedChartFragment)dashboardChartFragment).setTargetEnabled(isSuperUser);
                }
                else {
                    finish();
                }
                currentFragment = dashboardChartFragment;
                break;

            case "ReportBodyAgeFragment":
                // The arguments may be null when the intent had no EXTRA_AGE bundle.
                bodyAgeFragment.setArguments(fragmentArguments);
                currentFragment = bodyAgeFragment;
                break;

            case "frag_history_snap_detail_view":
                // Unlike the other cases, this one builds a new fragment from the report and page
                // passed in the intent instead of using an injected one.
                currentFragment = SnapDetailFragment.newInstance(mReport, currentPage,true, null);
                break;

            default:
                currentFragment = null;
        }
        // The request key serves both as the fragment tag and as the back stack entry name.
        if(currentFragment != null ) {
            navigate(currentFragment, requestMove);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void navigate(Fragment content, String tag) {
        Timber.d("pushNewFragment");

        // Without a bound container there is nowhere to put the fragment, so the call does
        // nothing.
        if (mFragmentContainer == null) {
            return;
        }

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // The first two animations run when the fragment is pushed, and the last two when it is
        // popped off the back stack.
        transaction.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit);
        try {
            transaction.replace(R.id.fragment_container, content, tag).addToBackStack(tag).commit();
            // Runs the commit now rather than on a later main-loop pass, so the back stack count
            // logged below already includes this entry.
            this.getSupportFragmentManager().executePendingTransactions();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        Timber.d("Push - Backstack count : " + this.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Override
    public void onBackPressed() {
        // super runs first, popping the top back stack entry if there is one and otherwise
        // finishing the activity; the fragment is notified afterwards.
        super.onBackPressed();
        if(currentFragment != null){
            // The checks run in this order, so a fragment that is both a BasePreferenceFragment
            // and an ActionListener only gets onReady.
            if(currentFragment instanceof BasePreferenceFragment){
                ((BasePreferenceFragment)currentFragment).onReady();
            }
            else if(currentFragment instanceof ActionListener){
                ((ActionListener)currentFragment).onAction();
            }
            else if( currentFragment instanceof SnapDetailFragment){
                ((HistoryBaseFragment) currentFragment).onRemoving();
            }
            else {
                Timber.v("[onBackPressed] UnHandled Fragment.");
            }
        }

    }

    /**
     * Null until onCreate has built the component.
     */
    public SettingsJumpActivityComponent getComponent() {
        return component;
    }

    /**
     * Shows or hides the overlay bound to ll_progressbar; it needs the bound view, so call it on
     * the UI thread after onCreate.
     */
    public void setLoading(boolean isLoading) {
        if(isLoading)
            mLayoutLoading.setVisibility(View.VISIBLE);
        else
            mLayoutLoading.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


            // Closes the activity only when the import-source fragment is the current one and the
            // result code is 9999; any other result is ignored.
            if(currentFragment == importSourceFragment && resultCode == 9999) {
                finish();
            }

    }


    /**
     * Has no body, but the click binding still makes the overlay clickable, so taps on it are
     * consumed and do not reach the fragment underneath.
     */
    @OnClick(R.id.ll_progressbar)
    public void LodingBarClick() {
    }
}
