/*
 * Tests AppUpdateChecker against LocalServer. Each test publishes a latest version with a POST to
 * /app/version, then runs a check that reports FirmwareCheckResult values to a callback, and then
 * looks at what startUpdate launches. check polls with real sleeps and main-looper idles, because
 * the answer arrives asynchronously and its callback may be posted to the main thread.
 */
package com.telrorio.bca.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.telrorio.bca.util.update.checker.AppUpdateChecker;
import com.telrorio.bca.util.update.model.FirmwareCheckResult;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckTest {

    /**
     * Collects every result passed to the callback; JUnit makes a new instance, and so a new list,
     * for each test.
     */
    private final List<FirmwareCheckResult> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Started before every test, because publish posts to its base URL.
        LocalServer.start();
    }

    private void publish(String version) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(LocalServer.baseUrl() + "/app/version").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The JSON body names the package and the latest version the server should report.
            out.write(("{\"package\":\"com.telrorio.bca\",\"latestVersion\":\"" + version + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Fails unless the server accepted the version with status 200.
        assertEquals(200, c.getResponseCode());
    }

    private AppUpdateChecker check() throws Exception {
        AppUpdateChecker checker = new AppUpdateChecker(RuntimeEnvironment.getApplication());
        checker.checkForUpdate(states::add);
        // Up to 500 rounds of 10 ms real sleep, about 5 s, ending as soon as a result arrives;
        // each idle runs any callback posted to the main looper.
        for (int i = 0; i < 500 && states.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returned even when no result came, in which case tests that read states.get(0) fail with
        // an index error.
        return checker;
    }

    @Test
    public void newerPublishedVersionNeedsUpdateAndOpensTheStorePage() throws Exception {
        publish("1.1");
        AppUpdateChecker checker = check();
        // Exactly one result, UPDATE_NEEDED, because 1.1 is newer than the installed version.
        assertEquals(List.of(FirmwareCheckResult.UPDATE_NEEDED), states);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        checker.startUpdate(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The update opens the store's market: URI for this package.
        assertEquals("market://details?id=com.telrorio.bca", started.getDataString());
    }

    @Test
    public void installedVersionPublishedIsLatestAndStartsNothing() throws Exception {
        publish("1.0");
        AppUpdateChecker checker = check();
        assertEquals(FirmwareCheckResult.LATEST, states.get(0));
        // The pending message holds the published version.
        assertEquals("1.0", checker.getPendingMessage());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        checker.startUpdate(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unreachableServerFails() throws Exception {
        String url = System.getProperty(LocalServer.URL_PROPERTY);
        // Connections to port 1 on the loopback address are expected to be refused, so the check
        // fails at once; the saved URL is restored in finally.
        System.setProperty(LocalServer.URL_PROPERTY, "http://127.0.0.1:1");
        try {
            check();
        } finally {
            System.setProperty(LocalServer.URL_PROPERTY, url);
        }
        assertEquals(FirmwareCheckResult.FAIL, states.get(0));
    }
}
