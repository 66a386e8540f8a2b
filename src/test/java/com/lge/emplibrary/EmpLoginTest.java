/*
 * Runs the EMP login client end to end against the local server under Robolectric. The single test
 * first initializes the security-module instance with service info. It then confirms that the
 * account calls refuse when no tokens are stored, and logs in with an authorization code. After
 * login it checks the stored tokens, the login check, the account info and a refresh after expiry.
 * errorOf turns a thrown EmpException into its error code, and await runs a callback-style call
 * while turning the main looper until the callback answers. The server is started inside the test
 * and stopped once after the class.
 */
package com.lge.emplibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class EmpLoginTest {

    @AfterClass
    public static void stopServer() {
        // Runs once after all tests in the class, so the server started inside the test stays up
        // until the class ends.
        LocalServer.stop();
    }

    /** The login job against the local gateway: no tokens, code login, token check, profile, refresh. */
    @Test
    public void loginByCodeStoresTokensThenChecksAndFetchesAccount() throws Exception {
        LocalServer.start();
        EmpInterface emp = (EmpInterface) Emp.getInstanceOnlyEmpForSecurityModule();
        // The instance is initialized before any other call on it; the service info names the
        // authorization-code grant, which the loginWithCode call below relies on.
        emp.getInitializeEmpInstance(RuntimeEnvironment.getApplication(), new ServiceInfo("HE", "SVC001", "appkey", "secret",
                "KR", "ko", ServiceInfo.DevelopmentMode.OP, "empauth://emp4bca", ServiceInfo.OauthGrantType.AUTHORIZATION_CODE_TYPE), false);

        // No tokens are stored yet, so both calls throw synchronously, and errorOf returns the
        // code carried by that exception.
        assertEquals(ErrorCode.NO_ACCOUNT, errorOf(() -> emp.checkLogin(null)));
        assertEquals(ErrorCode.NO_ACCOUNT, errorOf(() -> emp.getAccountInfo(null)));
        // An empty callback query has no parameters to parse, so parsing it is refused with its
        // own code.
        assertEquals(ErrorCode.NO_PARAMS_INTO_EMP_CALLBACK, errorOf(() -> emp.parsingParameters("")));

        // The state is read back from the client's front object, so the parsed query carries the
        // same state the client issued.
        Map<String, String> tokens = await(cb -> emp.loginWithCode(emp.parsingParameters("code=abc&state=" + emp.getEmpFront().getState()), cb));
        // The token map handed to success must match what the client stored, and a user number
        // must be stored with it.
        TokensInfo stored = emp.getTokensInfo();
        assertEquals(tokens.get("access_token"), stored.getToken());
        assertEquals(tokens.get("refresh_token"), stored.getRefreshToken());
        assertNotNull(stored.getUserNumber());

        Map<String, String> check = await(emp::checkLogin);
        assertEquals(stored.getUserNumber(), check.get("user_number"));
        assertEquals("LGE", check.get("account_type"));

        Map<String, String> account = await(emp::getAccountInfo);
        assertEquals(stored.getUserNumber(), account.get("userNumber"));
        assertEquals("KR", account.get("countryCode"));
        assertEquals("1990-04-01", account.get("birthDate"));

        // an expired token is refreshed through the gateway before the check
        EmpContext.getInstance(RuntimeEnvironment.getApplication()).updateAccessToken(stored.getToken(), 0);
        // The short pause lets the clock move past the moment the zero lifetime was set.
        Thread.sleep(5);
        assertEquals(stored.getUserNumber(), await(emp::checkLogin).get("user_number"));
        // The refresh gives a new access token but keeps the same refresh token, and each of these
        // two assertions checks one half of that.
        assertNotEquals(stored.getToken(), emp.getTokensInfo().getToken());
        assertEquals(stored.getRefreshToken(), emp.getTokensInfo().getRefreshToken());
    }

    private interface Call {
        void run(EmpCallback callback) throws EmpException;
    }

    private interface Action {
        void run() throws EmpException;
    }

    /**
     * Returns the exception's code, or 0 when the action does not throw, so a missing refusal
     * fails the assertEquals against the expected code.
     */
    private static int errorOf(Action action) {
        try {
            action.run();
        } catch (EmpException e) {
            return e.getErrorCode();
        }
        return 0;
    }

    /** Runs the call and turns the main looper until its callback answers; a failure fails the test. */
    private static Map<String, String> await(Call call) throws Exception {
        // The one-slot array lets the anonymous callback write the answer: a Map on success, or
        // the text "code message" on failure.
        Object[] result = new Object[1];
        call.run(new EmpCallback() {
            @Override
            public void success(Map<String, String> responseData) {
                result[0] = responseData;
            }

            @Override
            public void fail(int errorCode, String errorMessage) {
                result[0] = errorCode + " " + errorMessage;
            }
        });
        // Polls for up to 10 seconds, idling the main looper every 10 ms; on timeout the slot
        // stays null.
        for (long end = System.currentTimeMillis() + 10000; result[0] == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A failure string, or null after a timeout, fails the test with that text.
        if (!(result[0] instanceof Map)) fail(String.valueOf(result[0]));
        @SuppressWarnings("unchecked") Map<String, String> map = (Map<String, String>) result[0];
        return map;
    }
}
