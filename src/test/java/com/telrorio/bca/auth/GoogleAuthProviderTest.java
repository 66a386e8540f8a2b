/*
 * Drives GoogleAuthProvider through Google sign-in under Robolectric against a local server. The
 * server is started before every test and stopped once after the class. setUp builds a fresh
 * activity, WebView, EmpFront and provider. signIn() calls login with a callback that appends each
 * result code to results, then returns the intent the provider started for result. Tests feed that
 * intent back through onActivityResult. Because the code exchange completes asynchronously, pump()
 * keeps running the main looper until the expected effect appears, either a page loaded in the
 * WebView or a recorded result.
 */
package com.telrorio.bca.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.google.android.gms.auth.api.Auth;
import com.lge.emplibrary.EmpContext;
import com.lge.emplibrary.EmpFront;
import com.lge.emplibrary.ServiceInfo;
import com.telrorio.bca.util.async.WellnessResultCallback.ResultCode;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class GoogleAuthProviderTest {

    private FragmentActivity activity;
    private WebView webView;
    private EmpFront empFront;
    private GoogleAuthProvider provider;
    /**
     * Shared between the login callback and the assertions; tests remove or read entries in the
     * order they were reported.
     */
    private final List<ResultCode> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        webView = new WebView(activity);
        empFront = new EmpFront(new ServiceInfo("HE", "SVC001", "appkey", "secret", "KR", "ko",
                ServiceInfo.DevelopmentMode.OP, "empauth://emp4bca", ServiceInfo.OauthGrantType.AUTHORIZATION_CODE_TYPE),
                EmpContext.getInstance(activity));
        provider = new GoogleAuthProvider(activity, empFront, webView);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
    }

    /** Google login: the sign-in screen answers with an account, its code is exchanged, the EMP login page opens. */
    @Test
    public void signInExchangesCodeAndOpensEmpLoginPageWithGoogleTokens() {
        Intent account = signIn();
        // Request code 9003 is the one signIn asserted the provider used, so the provider treats
        // this as its own sign-in result.
        provider.onActivityResult(9003, Activity.RESULT_OK, account);
        pump(() -> shadowOf(webView).getLastLoadedUrl() != null);

        // A successful exchange loads the EMP login URL built for AuthProvider.baseUrl into the
        // WebView.
        assertEquals(empFront.getLoginUrl(AuthProvider.baseUrl), shadowOf(webView).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(webView).getLastAdditionalHttpHeaders();
        // The Google id token taken from the same sign-in result is sent as the user_id header.
        assertEquals(Auth.GoogleSignInApi.getSignInResultFromIntent(account).getSignInAccount().getIdToken(), headers.get("user_id"));
        assertEquals("GGL", headers.get("user_id_type"));
        // The third-party token header carries an access token in Google's "ya29." form.
        assertTrue(headers.get("user_thirdparty_token").startsWith("ya29."));
        // Opening the login page does not report to the login callback.
        assertTrue(results.isEmpty());
    }

    /** A cancelled sign-in and a code the token endpoint refuses (used twice) both report FAILED. */
    @Test
    public void cancelledSignInAndRefusedCodeReportFailed() {
        Intent account = signIn();
        // A cancelled result with an empty intent reports FAILED at once, without any looper
        // pumping.
        provider.onActivityResult(9003, Activity.RESULT_CANCELED, new Intent());
        assertEquals(ResultCode.FAILED, results.remove(0));

        provider.onActivityResult(9003, Activity.RESULT_OK, account);
        pump(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // Resets the WebView so the next attempt can be shown not to load the login page.
        webView.loadUrl("about:blank");
        provider.onActivityResult(9003, Activity.RESULT_OK, account);
        pump(() -> !results.isEmpty());
        assertEquals(ResultCode.FAILED, results.get(0));
        // The WebView is still on about:blank, so the refused exchange did not navigate anywhere.
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
    }

    /** Starts the login as LoginPresenter does and returns the sign-in intent the activity started. */
    private Intent signIn() {
        // Each callback invocation appends only its result code; data and error are ignored.
        provider.login((code, data, error) -> results.add(code));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9003, started.requestCode);
        return started.intent;
    }

    private static void pump(BooleanSupplier done) {
        // At most 500 rounds of a 10 ms sleep, about five seconds. On timeout it returns silently
        // and the caller's assertions report the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt();
            }
        }
    }
}
