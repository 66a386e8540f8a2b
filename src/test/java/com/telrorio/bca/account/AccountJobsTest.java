/*
 * Runs the app's account flows end to end against the local server under Robolectric. The flows
 * covered are: sign-in on the EMP login page, the alternate provider choice, the sign-in chain
 * after the security check, a token refresh after a 401 upload, sign-out, account editing,
 * withdrawal and the offline message. setUp starts the server and hands the EMP security-module
 * instance to the app's WellnessManager2, whose current user the tests read to see sign-in. Web
 * pages are fetched with HttpURLConnection, their form action and hidden fields are read by regex,
 * and redirects are handed to the WebView's client as a browser would. Results are waited on with
 * TestSupport.waitFor, and any MainActivity that is opened is kept in main so closeMain tears it
 * down.
 */
package com.telrorio.bca.account;

import static com.telrorio.bca.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.lge.emplibrary.Emp;
import com.lge.emplibrary.EmpContext;
import com.lge.securitychecker.SecurityCheckerCallbackIF;
import com.lge.wellnesssdk.Wellness;
import com.lge.wellnesssdk.WellnessBcaUserNoList;
import com.lge.wellnesssdk.WellnessBcaUserNoListCallback;
import com.lge.wellnesssdk.WellnessCallback;
import com.lge.wellnesssdk.WellnessData;
import com.lge.wellnesssdk.WellnessGroupData;
import com.lge.wellnesssdk.WellnessGroupDataCallback;
import com.lge.wellnesssdk.WellnessPoint;
import com.lge.wellnesssdk.WellnessProfile;
import com.lge.wellnesssdk.WellnessProfileCallback;
import com.lge.wellnesssdk.WellnessProxy;
import com.telrorio.bca.R;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.ui.view.inspection.InspectionPrepFragment;
import com.telrorio.bca.di.component.ApplicationComponent;
import com.telrorio.bca.ui.presenter.firmware.AccountPresenterFactory;
import com.telrorio.bca.ui.presenter.firmware.AccountPresenterMembersInjector;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.settings.AccountSettingsFragment;
import com.telrorio.bca.ui.view.emp.EMPEditAccountInfoActivity;
import com.telrorio.bca.ui.view.emp.EMPLoginActivity;
import com.telrorio.bca.ui.view.emp.EMPWithdrawAccountActivity;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.async.WellnessResultCallback;
import com.telrorio.bca.util.emp.EmpKeys;
import com.telrorio.bca.util.security.SecurityModuleManager;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.ui.view.fitness.ImportDataType;
import com.telrorio.bca.util.d.helper.UserInformationHelper;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.LocalServer;

/**
 * The account jobs behind the security check: the EMP instance is handed in as the check's
 * success hands it over, then the screens and the wellness manager run against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private BcaApplication app;
    private WellnessManager2 manager;
    /**
     * Holds the main screen a test opened, or null; closeMain destroys it and resets it.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        app = (BcaApplication) RuntimeEnvironment.getApplication();
        // The network manager from the app's component graph; tests check sign-in and sign-out
        // through its current user.
        manager = app.getComponent(app).getNetworkManager();
        // Hands the manager the EMP instance before any test step, in the same way a passed
        // security check does.
        manager.initializeEmp(Emp.getInstanceOnlyEmpForSecurityModule());
    }

    @After
    public void closeMain() {
        // the tabs' receivers live on the process-wide LocalBroadcastManager until their views go
        if (main != null) {
            // Walks the activity down through pause and stop before destroy, in the order the
            // platform uses.
            main.pause().stop().destroy();
            main = null;
        }
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
        // The offline test sets this property to the stopped server's address, so it is cleared
        // and does not outlast the class.
        System.clearProperty(LocalServer.URL_PROPERTY);
    }

    @Test
    public void signingInOnTheLoginScreenStoresTokensFetchesTheAccountAndStartsWellness() throws Exception {
        ActivityController<EMPLoginActivity> login = signIn();

        // The finished login screen is expected to return result code 7003 with return code 7002
        // in its intent.
        assertTrue(login.get().isFinishing());
        assertEquals(7003, shadowOf(login.get()).getResultCode());
        assertEquals(7002, shadowOf(login.get()).getResultIntent().getIntExtra(EmpKeys.returnCodeKey, 0));
        // The signed-in user's locale carries the account's country.
        assertEquals("KR", manager.getCurrentUser().getLocale().getCountry());
        // The manager's access token and the one stored in EmpContext must be the same.
        assertEquals(manager.getCurrentUser().getAccessToken(), EmpContext.getInstance(app).getTokensInfo().getToken());
        // Sign-in also started wellness, so a Wellness instance exists.
        assertNotNull(Wellness.getInstance());
    }

    @Test
    public void googleChoiceOnTheLoginPageSignsInThroughGoogle() throws Exception {
        ActivityController<EMPLoginActivity> login = Robolectric.buildActivity(EMPLoginActivity.class, new Intent()).setup();
        WebView web = login.get().findViewById(R.id.emp_web_view);
        // Fetches the page the WebView was told to load, and hands its client the link ending in
        // returnCode=910.
        String page = get(shadowOf(web).getLastLoadedUrl(), Collections.emptyMap());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, match(page, "href=\"([^\"]*returnCode=910)\""));
        // The client starts an activity for result, and its own intent is handed back as the
        // result with RESULT_OK.
        Intent google = waitFor(() -> shadowOf(login.get()).peekNextStartedActivityForResult()).intent;
        shadowOf(login.get()).receiveResult(google, Activity.RESULT_OK, google);
        // The WebView then loads with extra headers, and user_id_type must name that provider.
        Map<String, String> headers = waitFor(() -> shadowOf(web).getLastAdditionalHttpHeaders());
        assertEquals("GGL", headers.get("user_id_type"));

        // Replays that load with the same headers and without following redirects, so the Location
        // header can be given to the client as the page would give it.
        HttpURLConnection signIn = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        signIn.setInstanceFollowRedirects(false);
        headers.forEach(signIn::setRequestProperty);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, signIn.getHeaderField("Location"));
        // The manager gets a current user, and the login screen returns 7003 as in the plain
        // sign-in.
        assertNotNull(waitFor(() -> manager.getCurrentUser()));
        assertEquals(7003, shadowOf(login.get()).getResultCode());
    }

    @Test
    public void afterTheCheckTheSignInScreenOpensAndTheOwnersMeasurementReachesTheServer() throws Exception {
        // no tokens stored, as on a fresh install
        EmpContext.getInstance(app).clear();
        // Stores owner 1001 and marks the first-launch screens as done before the screen is built.
        MainActivity first = openMain();
        // With no tokens stored, the passed check starts the login screen for result with request
        // code 7001.
        passSecurityCheck(first);
        ShadowActivity.IntentForResult started = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(7001, started.requestCode);
        assertEquals(EMPLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        // Builds the login screen from that intent and submits its form.
        ActivityController<EMPLoginActivity> login = submitSignIn(started.intent);
        // waitFor treats null as "not yet", so false is mapped to null to keep waiting until the
        // screen finishes.
        assertTrue(waitFor(() -> login.get().isFinishing() ? true : null));
        // Delivers the login's result code and intent to the first main screen, as the platform
        // would.
        shadowOf(first).receiveResult(started.intent, shadowOf(login.get()).getResultCode(), shadowOf(login.get()).getResultIntent());

        // signed in, the main screen starts afresh, where the check passes again and wellness starts
        Intent restarted = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restarted.getComponent().getClassName());
        // Destroys the first screen so that only the restarted one is kept in main.
        closeMain();
        main = Robolectric.buildActivity(MainActivity.class, restarted).setup();
        // Tokens are stored this time, so the check leads to wellness starting and the manager
        // gets a current user.
        passSecurityCheck(main.get());
        assertNotNull(waitFor(() -> manager.getCurrentUser()));
        // the History tab first by mistake, then the body test
        main.get().selectTab(MainActivity.HISTORY_TAB);
        main.get().selectTab(MainActivity.BODY_TEST_TAB);
        // Lets the tab switches and their fragment work finish before the fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // A measurement one minute old for user 1001, the owner stored by openMain: 70.5 kg and
        // 175 cm.
        InspectionReport report = new InspectionReport();
        report.setDate(new DateTime(System.currentTimeMillis() - 60000));
        report.setWeight(new Measure<>(70.5, MassUnit.kilogram()));
        report.setHeight(new Measure<>(175.0, LengthUnit.centimeter()));
        report.setUserNumber("1001");
        // Hands the measure result to every InspectionPrepFragment present, as if the measurement
        // had just returned.
        for (Fragment tab : main.get().getSupportFragmentManager().getFragments()) {
            if (tab instanceof InspectionPrepFragment) {
                tab.onActivityResult(MeasureContract.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(MeasureContract.EXTRA_REPORT_AS_RESPONSE, report));
            }
        }

        // the account's cloud had no owner: the app registered the stored owner, then uploaded
        String owner = waitFor(this::serverOwner);
        assertNotNull(owner);
        AtomicReference<WellnessProfile> profile = new AtomicReference<>();
        Wellness.getInstance().getProfileInfo(owner, true, new WellnessProfileCallback() {
            @Override
            public void success(WellnessProfile found, String tag) {
                profile.set(found);
            }

            @Override
            public void fail(int errorCode, String message, String tag) {
            }
        }, "");
        // The registered profile carries the stored owner's name "me", birth date and 175 cm
        // height.
        assertEquals("me", waitFor(profile::get).getName());
        assertEquals("1990-04-01", profile.get().getBirthDay());
        assertEquals(175.0, Double.parseDouble(profile.get().getHeight()), 0.01);
        // An empty list is mapped to null so polling continues; on success serverGroups is called
        // twice, which makes two requests.
        List<WellnessGroupData> groups = waitFor(() -> serverGroups(owner).isEmpty() ? null : serverGroups(owner));
        // One of the first group's data sets must be the 70.5 weight that was just measured.
        assertTrue(groups.get(0).getDataList().stream().anyMatch(d -> d.getDataType() == Wellness.DataType.WEIGHT
                && "70.5".equals(d.getPoints().get(0).getValue())));
    }

    @Test
    public void uploadRefusedWith401RefreshesTheTokenAndGoesThrough() throws Exception {
        signIn();
        String owner = registerOwner();
        // the session's token is refused by the wellness cloud with 401
        Wellness.getInstance().updateEmpToken("expired");
        buffer(owner);

        // Runs wellness initialization again, which is expected to refresh the token after the 401
        // and then send the buffered group.
        manager.initializeWellness(null);
        // Maps an empty list to null so polling continues; owner is returned only to give waitFor
        // a non-null value.
        assertNotNull(waitFor(() -> serverGroups(owner).isEmpty() ? null : owner));
    }

    @Test
    public void accountSettingsShowTheAccountAndSignOutClearsTheTokens() throws Exception {
        signIn();
        AccountSettingsFragment settings = openAccountSettings();
        String signedInAs = manager.getCurrentUser().getEmail();
        // The email entry's title shows the signed-in user's email.
        assertEquals(signedInAs, settings.findPreference(settings.getString(R.string.pref_key_account_email)).getTitle());

        // Cancel first by mistake, then sign out
        settings.findPreference(settings.getString(R.string.pref_key_account_logout)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancel on the dialog leaves the user signed in.
        assertNotNull(manager.getCurrentUser());
        settings.findPreference(settings.getString(R.string.pref_key_account_logout)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // MainActivity.restartActivity finishes the screen once signed out
        assertNotNull(waitFor(() -> shadowOf(app).getNextStartedActivity()));
        // Sign-out clears the stored tokens, the manager's user and the account saved in the
        // emp_preference file.
        assertNull(EmpContext.getInstance(app).getTokensInfo());
        assertNull(manager.getCurrentUser());
        assertNull(app.getSharedPreferences("emp_preference", 0).getString(app.getString(R.string.pref_key_emp_account), null));

        // Destroys the first main screen before the settings are opened on a new one.
        closeMain();
        AccountSettingsFragment again = openAccountSettings();
        // The fresh settings screen no longer shows the old email.
        assertNotEquals(signedInAs, again.findPreference(again.getString(R.string.pref_key_account_email)).getTitle());
    }

    @Test
    public void accountInformationFromAccountSettingsOpensTheEditPageAndReturnsItsCode() throws Exception {
        signIn();
        AccountSettingsFragment settings = openAccountSettings();
        settings.findPreference(settings.getString(R.string.pref_key_account_info)).performClick();
        // Tapping account info starts the edit page for result; its intent is used to build that
        // page here.
        Intent started = waitFor(() -> shadowOf(settings.getActivity()).getNextStartedActivityForResult()).intent;

        ActivityController<EMPEditAccountInfoActivity> edit = Robolectric.buildActivity(EMPEditAccountInfoActivity.class, started).setup();
        WebView web = edit.get().findViewById(R.id.emp_web_view);
        // The edit page loads with confirm_password_type=0 in its URL.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("confirm_password_type=0"));
        // Fetches the page with the WebView's extra headers, then hands the client the form action
        // plus the page's hidden returnCode, the redirect the form would make.
        String page = get(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastAdditionalHttpHeaders());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, formAction(page) + "?returnCode=" + hidden(page, "returnCode"));
        // Expected result code 7007, with return code 200 in the intent.
        assertEquals(7007, shadowOf(edit.get()).getResultCode());
        assertEquals(200, shadowOf(edit.get()).getResultIntent().getIntExtra(EmpKeys.returnCodeKey, 0));
    }

    @Test
    public void withdrawingFromAccountSettingsDeletesTheUserOnTheServer() throws Exception {
        signIn();
        String owner = registerOwner();
        AccountSettingsFragment settings = openAccountSettings();
        settings.findPreference(settings.getString(R.string.pref_key_account_withdraw)).performClick();
        Intent started = waitFor(() -> shadowOf(settings.getActivity()).getNextStartedActivityForResult()).intent;

        ActivityController<EMPWithdrawAccountActivity> withdraw = Robolectric.buildActivity(EMPWithdrawAccountActivity.class, started).setup();
        WebView web = withdraw.get().findViewById(R.id.emp_web_view);
        // Same page handling as the edit flow: fetch with the WebView's headers, then hand over
        // the form action with its returnCode.
        String page = get(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastAdditionalHttpHeaders());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, formAction(page) + "?returnCode=" + hidden(page, "returnCode"));
        assertEquals(7004, shadowOf(withdraw.get()).getResultCode());
        // The withdrawal result is delivered to the settings activity, which then acts on it.
        shadowOf(settings.getActivity()).receiveResult(started, 7004, shadowOf(withdraw.get()).getResultIntent());

        // Something is started on the app after the withdrawal.
        assertNotNull(waitFor(() -> shadowOf(app).getNextStartedActivity()));
        AtomicReference<Integer> status = new AtomicReference<>();
        // Success records 200 and failure records its code; the owner must now be gone, so 404 is
        // expected.
        Wellness.getInstance().getProfileInfo(owner, true, new WellnessProfileCallback() {
            @Override
            public void success(WellnessProfile profile, String tag) {
                status.set(200);
            }

            @Override
            public void fail(int errorCode, String message, String tag) {
                status.set(errorCode);
            }
        }, "");
        assertEquals(Integer.valueOf(404), waitFor(status::get));
    }

    @Test
    public void withTheServerStoppedTheAppSwitchesToOfflineModeWithItsMessage() {
        // signed in to Fitbit, the body-test tab imports the weight from its service on the stopped server
        AppSettings settings = new AppSettings(app);
        settings.setFitnessItemValue(ImportDataType.WEIGHT, 2);
        settings.setFitbitUserId("fitbit-user");
        // Stops the server but keeps its address in the URL property, so the app still sends its
        // requests to the stopped server.
        String url = LocalServer.baseUrl();
        LocalServer.stop();
        System.setProperty(LocalServer.URL_PROPERTY, url);

        openMain();
        // Polls the latest toast text until one shows, and that text must be the retry message.
        assertEquals(app.getString(R.string.minibca_network_unavailable_and_retry), waitFor(ShadowToast::getTextOfLatestToast));
    }

    /** The main screen as after the first-launch chain, with its owner stored. */
    private MainActivity openMain() {
        // Marks the first-launch screens as done and stores owner 1001 ("me", male, 70 kg, 175
        // cm), so MainActivity opens on its tabs.
        AppSettings settings = new AppSettings(app);
        settings.setFirstLaunchTermsActivity(true);
        settings.setFirstLaunchApp(true);
        UserInformationHelper.addUserInformation3(app, new UserInformation.Builder().setUserNumber("1001").setName("me")
                .setGender(UserInformation.Gender.MALE).setBirthDate(new LocalDate(1990, 4, 1))
                .setWeight(new Measure<>(70.0, MassUnit.kilogram())).setHeight(new Measure<>(175.0, LengthUnit.centimeter()))
                .setMaster(true).build());
        // Kept in main so that closeMain destroys it.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    /** The account screen in the main activity, with its presenter made as the settings graph makes it. */
    private AccountSettingsFragment openAccountSettings() {
        // The presenter's activity provider returns this screen, and the other providers come from
        // the app component.
        MainActivity main = openMain();
        ApplicationComponent component = app.getComponent(app);
        AccountSettingsFragment settings = new AccountSettingsFragment();
        settings.setCallback(AccountPresenterFactory.create(AccountPresenterMembersInjector.create(() -> main,
                component::getNetworkManager, component::getSharedPrefs, () -> app, component::getEventBus,
                component::getReminderManager)).get());
        // commitNow adds the fragment synchronously, so findPreference works right after this
        // returns.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
        return settings;
    }

    /** The security check's success as the checker reports it, handing in the EMP instance. */
    private static void passSecurityCheck(MainActivity main) throws Exception {
        // securityChecker is a private field read by reflection; an inner SecurityCallback is
        // built on it and given SUCCESS with the EMP instance.
        Field checker = MainActivity.class.getDeclaredField("securityChecker");
        checker.setAccessible(true);
        ((SecurityModuleManager) checker.get(main)).new SecurityCallback()
                .onVerifyDone(SecurityCheckerCallbackIF.Result.SUCCESS, Emp.getInstanceOnlyEmpForSecurityModule());
        // Runs the work the callback posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in on the login screen and verifies the session, which starts wellness. */
    private ActivityController<EMPLoginActivity> signIn() throws Exception {
        ActivityController<EMPLoginActivity> login = submitSignIn(new Intent());
        // Waits for the manager's user but does not check it; the verification below does.
        waitFor(() -> manager.getCurrentUser());
        // Verifies the access token, with the login screen as navigator, and expects SUCCEEDED.
        assertEquals(WellnessResultCallback.ResultCode.SUCCEEDED, await(cb -> manager.verifyAccessToken(new ActivityNavigator(login.get()), true, cb)));
        return login;
    }

    /** Opens the login screen, submits its form as a browser would and hands the redirect to the page. */
    private ActivityController<EMPLoginActivity> submitSignIn(Intent intent) throws Exception {
        ActivityController<EMPLoginActivity> login = Robolectric.buildActivity(EMPLoginActivity.class, intent).setup();
        WebView web = login.get().findViewById(R.id.emp_web_view);
        String page = get(shadowOf(web).getLastLoadedUrl(), Collections.emptyMap());
        // Sends the form's redirect_uri and state back with user_id=me, as the browser would
        // submit it.
        HttpURLConnection submit = (HttpURLConnection) new URL(LocalServer.baseUrl() + formAction(page) + "?redirect_uri="
                + hidden(page, "redirect_uri") + "&state=" + hidden(page, "state") + "&user_id=me").openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read directly.
        submit.setInstanceFollowRedirects(false);
        assertEquals(302, submit.getResponseCode());
        // Hands the redirect back to the WebView client as if the page had loaded it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, submit.getHeaderField("Location"));
        return login;
    }

    /**
     * Registers a male owner profile "me" and returns its bcaUserNo; a failure leaves the
     * reference null, so waitFor returns null after its limit.
     */
    private String registerOwner() {
        AtomicReference<String> id = new AtomicReference<>();
        WellnessProxy.getInstance().registerUsers(true, new WellnessProfile("me", WellnessProfile.Gender.MALE, "1990-04-01", "175", "70"),
                new WellnessCallback() {
                    @Override
                    public void success(Map<String, String> result, String tag) {
                        id.set(result.get("bcaUserNo"));
                    }

                    @Override
                    public void fail(int errorCode, String message, String tag) {
                    }
                }, "");
        return waitFor(id::get);
    }

    private void buffer(String user) {
        Date at = new Date(System.currentTimeMillis() - 60000);
        List<WellnessData> data = Collections.singletonList(new WellnessData(user, Wellness.DataType.WEIGHT, at, at,
                Collections.singletonList(new WellnessPoint(at, at, "70.5"))));
        Wellness.getInstance().setGroupData(new WellnessGroupData(user, null, 1, WellnessGroupData.Mode.SIMPLE, at, null, data), null, null);
    }

    private String serverOwner() {
        // The array tells a failure ({null}) apart from no answer yet (null reference), so the
        // inner wait ends on failure too.
        AtomicReference<String[]> owner = new AtomicReference<>();
        WellnessProxy.getInstance().getUsers(new WellnessBcaUserNoListCallback() {
            @Override
            public void success(WellnessBcaUserNoList list, String tag) {
                owner.set(new String[]{list.getOwner()});
            }

            @Override
            public void fail(int errorCode, String message, String tag) {
                owner.set(new String[]{null});
            }
        }, "");
        return waitFor(owner::get)[0];
    }

    private List<WellnessGroupData> serverGroups(String user) {
        AtomicReference<List<WellnessGroupData>> groups = new AtomicReference<>();
        // From the epoch to now, which covers any upload made so far.
        Wellness.getInstance().getGroupData(user, new Date(0), new Date(), true, new WellnessGroupDataCallback() {
            @Override
            public void success(List<WellnessGroupData> list, String tag) {
                groups.set(list);
            }

            @Override
            public void fail(int errorCode, String message, String tag) {
                // A failure answers with an empty list, so the wait does not run out its limit.
                groups.set(Collections.emptyList());
            }
        }, "");
        return waitFor(groups::get);
    }

    private static String get(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        headers.forEach(c::setRequestProperty);
        // The \A delimiter makes Scanner return the whole body as one token.
        try (Scanner s = new Scanner(c.getInputStream()).useDelimiter("\\A")) {
            return s.next();
        }
    }

    private static String formAction(String page) {
        return match(page, "<form action=\"([^\"]*)\"");
    }

    private static String hidden(String page, String name) {
        return match(page, "name=\"" + name + "\" value=\"([^\"]*)\"");
    }

    private static String match(String page, String regex) {
        Matcher m = Pattern.compile(regex).matcher(page);
        // A missing match fails with the regex as the message instead of group(1) throwing.
        assertTrue(regex, m.find());
        return m.group(1);
    }

    private interface Call {
        void run(WellnessResultCallback<Void> callback);
    }

    /**
     * Records only the result code, ignores the data and error code, and waits for that code.
     */
    private static WellnessResultCallback.ResultCode await(Call call) {
        AtomicReference<WellnessResultCallback.ResultCode> result = new AtomicReference<>();
        call.run((code, data, errorCode) -> result.set(code));
        return waitFor(result::get);
    }
}
