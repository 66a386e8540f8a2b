package com.telrorio.bca.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.emplibrary.ErrorCode;
import com.lge.securitychecker.SecurityCheckerCallbackIF;
import com.telrorio.bca.R;
import com.telrorio.bca.callback.FitbitClient;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.di.component.MainActivityComponent;
import com.telrorio.bca.di.component.MainComponent;
import com.telrorio.bca.di.module.ActivityModule;
import com.telrorio.bca.ui.base.BaseFragment;
import com.telrorio.bca.ui.base.BasePreferenceFragment;
import com.telrorio.bca.ui.base.FragmentNavigator;
import com.telrorio.bca.ui.contract.ConfirmContract;
import com.telrorio.bca.ui.contract.ProfileSettingsContract;
import com.telrorio.bca.ui.contract.ProgressContract;
import com.telrorio.bca.ui.contract.ResultContract;
import com.telrorio.bca.ui.view.stats.StatisticsFragment;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.emp.EmpActivityType;
import com.telrorio.bca.util.lifecycle.PasscodeLockMonitor;
import com.telrorio.bca.util.reminder.AlarmScheduler;
import com.telrorio.bca.util.security.SecurityModuleManager;

import timber.log.Timber;

/**
 * The launcher and home screen. It hosts the five tabs in ActivityModule's order over a bottom
 * bar, pushes settings sub-screens with navigate, runs the first-launch chain (terms, location
 * permission, welcome, owner registration) while the AppSettings flags ask for it, starts the
 * security check, and receives the OffLineMode, RESTART and HIDE_SPLASH local broadcasts.
 */
public class MainActivity extends AppCompatActivity implements FragmentNavigator {

    /**
     * Tab indices, in ActivityModule's order; showProgress and hideProgress take them as codes.
     */
    public static final int PROFILE_TAB = 0;
    public static final int HISTORY_TAB = 1;
    public static final int BODY_TEST_TAB = 2;
    public static final int RIDM_TAB = 3;
    public static final int SETTINGS_PROGRESS_CODE = 4;

    public static final String KEY_OFFLINE_ERROR_CODE = "key_offline_error_code";
    public static final String KEY_REQUEST_FINISH = "key_request_finish";
    public static final String KEY_REQUEST_JUMP_TO_BODY_TEST = "key_request_jump_to_body_test";

    private static final int EMP_REQUEST_CODE = 7001;

    // Filled by MainActivityMembersInjector.
    BaseFragment dashboardFragment;
    BaseFragment historyFragment;
    BaseFragment inspectionPrepFragment;
    BaseFragment ridmFragment;
    BasePreferenceFragment settingsFragment;
    AppSettings prefHelper;
    WellnessManager2 wellnessManager;
    FitbitClient fitbitClient;
    MainActivity self;
    AlarmScheduler reminderHelper;
    PasscodeLockMonitor sessionManager;
    SecurityModuleManager securityChecker;

    private MainActivityComponent activityComponent = null;
    private ActivityNavigator navigator = null;
    private Fragment[] tabs = null;
    private TextView[] tabViews;
    private int currentTab = PROFILE_TAB;
    private View bottomBar;
    private View progressView;
    private View splashView;
    private final SparseBooleanArray progressTabs = new SparseBooleanArray();
    private boolean loading = false;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.d("[MainActivity:onReceive] " + intent.getAction());
            if ("OffLineMode".equals(intent.getAction())) {
                showOfflineMessage(intent.getIntExtra(KEY_OFFLINE_ERROR_CODE, 0));
            } else if ("RESTART".equals(intent.getAction())) {
                restartActivity();
            } else {
                splashView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getActivityComponent().inject(this);
        navigator = new ActivityNavigator(this);

        bottomBar = findViewById(R.id.bottom_bar);
        progressView = findViewById(R.id.ll_progressbar);
        splashView = findViewById(R.id.layout_splash);
        tabViews = new TextView[]{findViewById(R.id.tab_dashboard), findViewById(R.id.tab_history),
                findViewById(R.id.tab_body_test), findViewById(R.id.tab_guide), findViewById(R.id.tab_settings)};
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            tabViews[i].setOnClickListener(v -> selectTab(index));
        }

        // A task restarted by PasscodeLockMonitor asks for the splash; the passcode screen's
        // HIDE_SPLASH or hidePasscodeLock takes it away.
        if (getIntent().getBooleanExtra(PasscodeLockMonitor.splashNeededKey, false)) {
            splashView.setVisibility(View.VISIBLE);
        }

        // A restored instance is finished by PasscodeLockMonitor, which restarts the task.
        if (isFinishing()) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("OffLineMode");
        filter.addAction("RESTART");
        filter.addAction("bac.intent.action.HIDE_SPLASH");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        // From here on a return to the foreground prompts for the passcode when the lock is on.
        sessionManager.setLockOnForeground(true);

        securityChecker.startVerify((result, instance) -> runOnUiThread(() -> onSecurityResult(result, instance)));

        if (!startFirstLaunch()) {
            showTabs();
            handleRequest(getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleRequest(intent);
    }

    /**
     * Does not call super, so no fragment state is saved; PasscodeLockMonitor restarts the task
     * when an activity is restored.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    public MainActivityComponent getActivityComponent() {
        if (activityComponent == null) {
            activityComponent = MainComponent.builder()
                    .activityModule(new ActivityModule(this))
                    .appDependencies(((BcaApplication) getApplication()).getComponent(this))
                    .build();
        }
        return activityComponent;
    }

    /**
     * Opens the first screen of the chain that the flags still ask for; false when none is left.
     */
    private boolean startFirstLaunch() {
        if (!prefHelper.isFirstLaunchTermsActivity() || prefHelper.isTermLatest()) {
            navigator.openUserTerms();
            return true;
        }
        // Cleared by the location and owner registration screens until they finish.
        if (!prefHelper.isFirstLaunchApp()) {
            navigator.openLocationPermission();
            return true;
        }
        return false;
    }

    private void showTabs() {
        tabs = new Fragment[]{dashboardFragment, historyFragment, inspectionPrepFragment, ridmFragment, settingsFragment};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            transaction.add(R.id.fragment_container, tabs[i], "tab" + i);
            if (i != currentTab) {
                transaction.hide(tabs[i]);
            }
        }
        transaction.commit();
        updateTabBar();
        // The tab under the last closed sub-screen shows no Up arrow; the tab itself retitles.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        });
    }

    private void handleRequest(Intent intent) {
        if (intent.getBooleanExtra(KEY_REQUEST_FINISH, false)) {
            finish();
        } else if (intent.getBooleanExtra(KEY_REQUEST_JUMP_TO_BODY_TEST, false) && tabs != null) {
            selectTab(BODY_TEST_TAB);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.d("[MainActivity:onActivityResult] requestCode: " + requestCode + ", resultCode: " + resultCode);

        if (requestCode == EMP_REQUEST_CODE) {
            wellnessManager.onActivityResult(requestCode, resultCode, data, this,
                    (result, message, code) -> Timber.d("[MainActivity:EMP result] " + result + ", code: " + code));
            return;
        }
        if (requestCode != ProgressContract.REQUEST_CODE && requestCode != ConfirmContract.REQUEST_CODE
                && requestCode != ResultContract.REQUEST_CODE && requestCode != ProfileSettingsContract.REQUEST_CODE) {
            return;
        }
        // Each step of the first-launch chain moves on with RESULT_OK; any other result closes.
        if (resultCode != RESULT_OK) {
            finish();
        } else if (requestCode == ProgressContract.REQUEST_CODE) {
            navigator.openLocationPermission();
        } else if (requestCode == ConfirmContract.REQUEST_CODE) {
            navigator.openWelcome(true);
        } else if (requestCode == ResultContract.REQUEST_CODE) {
            navigator.openUserRegistration(true);
        } else {
            restartActivity();
        }
    }

    /**
     * On success the EMP instance the check hands over is set up and the session verified, which
     * goes on to initialize wellness, or opens the sign-in screen when no tokens are stored. A
     * failed check leaves the account and cloud jobs off; the app works on its local data.
     */
    private void onSecurityResult(SecurityCheckerCallbackIF.Result result, Object instance) {
        Timber.d("[MainActivity:securityChecker] result: " + result);
        if (SecurityCheckerCallbackIF.Result.SUCCESS == result) {
            wellnessManager.initializeEmp(instance);
            wellnessManager.verifyAccessToken(navigator, true, (verified, data, code) -> {
                Timber.d("[MainActivity:verifyAccessToken] " + verified + ", code: " + code);
                // Without stored tokens the account's sign-in screen opens.
                if (code == ErrorCode.NO_ACCOUNT) {
                    navigator.launchEmpActivity(EmpActivityType.GET_ACCOUNT_INFO, null);
                }
            });
        }
    }

    /**
     * Code 0 only reports that local data is shown; 2004 and 2007 mean the account session can no
     * longer be renewed.
     */
    private void showOfflineMessage(int errorCode) {
        if (errorCode == 0) {
            return;
        }
        int message = (errorCode == 2004 || errorCode == 2007)
                ? R.string.minibca_login_fail_and_retry : R.string.minibca_network_unavailable_and_retry;
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds the sub-screen over the current one under tag, on the back stack.
     */
    @Override
    public void navigate(Fragment fragment, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment top = manager.getBackStackEntryCount() > 0
                ? manager.findFragmentById(R.id.fragment_container) : tabs[currentTab];
        manager.beginTransaction().hide(top).add(R.id.fragment_container, fragment, tag).addToBackStack(tag).commit();
        manager.executePendingTransactions();
    }

    /**
     * The guide tab's rank button: the statistics screen over the tab, loading its ranks at once.
     */
    public void openStatistics(View view) {
        StatisticsFragment statistics = new StatisticsFragment();
        navigate(statistics, "Statistics");
        statistics.refreshRank(true);
    }

    /**
     * Back from the last sub-screen brings the bottom bar back and lets the settings root refresh.
     */
    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        boolean subScreen = manager.getBackStackEntryCount() > 0;
        super.onBackPressed();
        if (subScreen && manager.getBackStackEntryCount() == 0) {
            setBottomBarVisible(true, false);
            if (currentTab == SETTINGS_PROGRESS_CODE) {
                settingsFragment.onReady();
            }
        }
    }

    /**
     * Up on a sub-screen that doesn't handle it itself goes back one screen, as Back does.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void selectTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction().hide(tabs[currentTab]).show(tabs[index]).commit();
        currentTab = index;
        setBottomBarVisible(true, false);
        updateTabBar();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private void updateTabBar() {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == currentTab);
            tabViews[i].setAlpha(i == currentTab ? 1f : 0.5f);
        }
        getSupportActionBar().setTitle(tabViews[currentTab].getText());
        updateProgress();
    }

    public void setBottomBarVisible(boolean visible, boolean animate) {
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible && animate) {
            bottomBar.setAlpha(0f);
            bottomBar.animate().alpha(1f);
        }
    }

    /**
     * The indicator shows while the current tab's code is set with visible true, or while loading.
     */
    public void showProgress(int code, boolean visible) {
        progressTabs.put(code, visible);
        updateProgress();
    }

    public void hideProgress(int code) {
        progressTabs.delete(code);
        updateProgress();
    }

    public void showLoading() {
        loading = true;
        updateProgress();
    }

    public void hideLoading() {
        loading = false;
        updateProgress();
    }

    private void updateProgress() {
        progressView.setVisibility(loading || progressTabs.get(currentTab) ? View.VISIBLE : View.GONE);
    }

    /**
     * Called by PasscodeLockMonitor when the app comes to the foreground: without a passcode lock
     * nothing will send HIDE_SPLASH, so the splash goes now.
     */
    public void hidePasscodeLock() {
        if (!prefHelper.isPasscodeLockOn()) {
            splashView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts MainActivity afresh in a new task, so every tab and flag is read again.
     */
    public void restartActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
