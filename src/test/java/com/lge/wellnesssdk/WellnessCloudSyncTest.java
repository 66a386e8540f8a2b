/*
 * Runs the wellness SDK against the local server's wellness cloud under Robolectric. One test
 * uploads buffered measurements with startRemainingJob and then reads the same day back as group
 * data, raw and daily values and a rank. Another covers a refused token and a missing account, and
 * a third covers a group that the server refuses with 400. JUnit builds a new instance for each
 * test, so each test gets a fresh random token and country, and setUp grants that token on the
 * cloud. Callbacks fill AtomicReferences, and await turns the main looper until they are set;
 * tearDown closes the shared database helper after each test.
 */
package com.lge.wellnesssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;
import localserver.WellnessCloud;

@RunWith(RobolectricTestRunner.class)
public class WellnessCloudSyncTest {

    /**
     * A new random value for each test instance; the country is the first 8 characters of a second
     * random UUID.
     */
    private final String token = UUID.randomUUID().toString();
    private final String country = UUID.randomUUID().toString().substring(0, 8);
    private Date dayStart;
    private Date dayEnd;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        // Pairs the token with the EMP id "emp-" + token on the cloud, the same pair the passing
        // tests hand to WellnessServiceInfo.
        WellnessCloud.grant(token, "emp-" + token);
        Calendar cal = Calendar.getInstance();
        // Midnight at the start of a fixed day in the default time zone; milliseconds are cleared
        // on the next line because this set call leaves them as they were.
        cal.set(2026, Calendar.JANUARY, 5, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        dayStart = cal.getTime();
        // The last millisecond of that day, day start + 86,400,000 − 1 ms, so the range covers one
        // whole day inclusively.
        dayEnd = new Date(dayStart.getTime() + 24 * 3600 * 1000L - 1);
    }

    @After
    public void tearDown() {
        WellnessDbHelper.getInstance().close();
    }

    @Test
    public void bufferedMeasurementsAreUploadedAndServerAnswersFromThem() throws Exception {
        // The service info carries the random country, the granted EMP id and token, so the cloud
        // calls below pass its check.
        Wellness wellness = Wellness.getInstance(RuntimeEnvironment.getApplication(), new WellnessServiceInfo("app", country, "emp-" + token, token, ""), false);
        // Each registration returns a server-side user number, which is then used as the data
        // owner.
        String owner = registerUser(true);
        String family = registerUser(false);
        // Three weights at hours 8, 9 and 10 (two for the owner, one for the family member) are
        // buffered with no callback, to be sent by the job below.
        buffer(wellness, owner, 8, "70");
        buffer(wellness, owner, 9, "72");
        buffer(wellness, family, 10, "80");

        final AtomicReference<Map<String, String>> job = new AtomicReference<>();
        // The job sends what is buffered, and its callback's "ok" result marks it as finished.
        wellness.startRemainingJob(1, callback(job), "job");
        assertEquals("ok", await(job).get("result"));

        final AtomicReference<List<WellnessGroupData>> groups = new AtomicReference<>();
        wellness.getGroupData(owner, dayStart, dayEnd, true, new WellnessGroupDataCallback() {
            @Override
            public void success(List<WellnessGroupData> groupDataList, String cookie) {
                groups.set(groupDataList);
            }

            @Override
            public void fail(int errorCode, String errorMessage, String requestTag) {
            }
        }, "groups");
        // The owner has two groups, one for each buffered weight; the first group in the list
        // holds 72.0, which was sent as "72" and comes back formatted as a decimal.
        assertEquals(2, await(groups).size());
        assertEquals("72.0", groups.get().get(0).getDataList().get(0).getPoints().get(0).getValue());

        // With no interval both raw weights come back, joined as "70.0:72.0".
        assertEquals(Collections.singletonList("70.0:72.0"), values(wellness, owner, Wellness.DataInterval.NO_INTERVAL));
        // With a daily interval the owner's two weights become one point, their mean: (70 + 72) /
        // 2 = 71.0.
        assertEquals(Collections.singletonList("71.0"), values(wellness, owner, Wellness.DataInterval.DAY));

        final AtomicReference<WellnessRankData> rank = new AtomicReference<>();
        // Ranks the owner's weight in descending order: two samples (family 80, owner 72), so 72
        // ranks second.
        wellness.getRank(owner, Wellness.DataType.WEIGHT, "desc", false, true, new WellnessRankCallback() {
            @Override
            public void success(WellnessRankData result, String requestTag) {
                rank.set(result);
            }

            @Override
            public void fail(int errorCode, String errorMessage, String requestTag) {
            }
        }, "rank");
        assertEquals(Integer.valueOf(2), await(rank).getSampleCount());
        assertEquals(Integer.valueOf(2), rank.get().getRanking());
        assertEquals(72.0, rank.get().getValue(), 0.001);
    }

    @Test
    public void badTokenReachesErrorCallbackWithServerStatusAndNoAccountIsRefused() throws Exception {
        // The token "expired" was never granted, so the cloud answers 401, and the SDK passes that
        // status to fail as the error code.
        Wellness wellness = Wellness.getInstance(RuntimeEnvironment.getApplication(), new WellnessServiceInfo("app", country, "emp-x", "expired", ""), false);
        final AtomicReference<Integer> status = new AtomicReference<>();
        wellness.getGroupData("someone", dayStart, dayEnd, true, new WellnessGroupDataCallback() {
            @Override
            public void success(List<WellnessGroupData> groupDataList, String cookie) {
            }

            @Override
            public void fail(int errorCode, String errorMessage, String requestTag) {
                status.set(errorCode);
            }
        }, "groups");
        assertEquals(Integer.valueOf(401), await(status));

        try {
            // A null EMP token is refused here with EMP_NO_ACCOUNT; if nothing were thrown, status
            // would still hold 401 and the assertion below would fail.
            Wellness.getInstance(RuntimeEnvironment.getApplication(), new WellnessServiceInfo("app", country, "emp-x", null, ""), false);
        } catch (WellnessException e) {
            status.set(e.getErrorCode());
        }
        assertEquals(Integer.valueOf(WellnessErrorCode.EMP_NO_ACCOUNT), status.get());
    }

    @Test
    public void groupRefusedWithBadRequestLeavesTheBuffer() throws Exception {
        Wellness wellness = Wellness.getInstance(RuntimeEnvironment.getApplication(), new WellnessServiceInfo("app", country, "emp-" + token, token, ""), false);
        final AtomicReference<Integer> refused = new AtomicReference<>();
        // One weight at the start of the day for the user "unknown", a user that was never
        // registered on the cloud.
        Date at = new Date(dayStart.getTime());
        List<WellnessData> data = Collections.singletonList(new WellnessData("unknown", Wellness.DataType.WEIGHT, at, at,
                Collections.singletonList(new WellnessPoint(at, at, "70"))));
        wellness.setGroupData(new WellnessGroupData("unknown", null, 1, WellnessGroupData.Mode.SIMPLE, at, null, data), new WellnessBufferCallback() {
            @Override
            public void success(Map<String, String> results, boolean haveFamily, String requestTag) {
            }

            @Override
            public void fail(int errorCode, String errorMessage, boolean haveFamily, String requestTag) {
                refused.set(errorCode);
            }
        }, "group");

        final AtomicReference<Map<String, String>> job = new AtomicReference<>();
        // The job still ends with "ok", while the group's own callback receives the server's 400.
        wellness.startRemainingJob(1, callback(job), "job");
        assertEquals("ok", await(job).get("result"));
        assertEquals(Integer.valueOf(400), refused.get());
        // No row for that user remains in the local group table for the day, so the refused group
        // is not kept.
        assertEquals(0, WellnessGroupDao.getInstance().findGroupIdAndTimeWithTime("unknown", dayStart, dayEnd).size());
    }

    /**
     * Registers a male profile as owner or family member through the proxy, and returns the
     * bcaUserNo from the success map.
     */
    private String registerUser(boolean owner) {
        AtomicReference<Map<String, String>> result = new AtomicReference<>();
        WellnessProfile profile = new WellnessProfile("user", WellnessProfile.Gender.MALE, "1990-01-01", "175", "70");
        WellnessProxy.getInstance().registerUsers(owner, profile, callback(result), "user");
        return await(result).get("bcaUserNo");
    }

    private void buffer(Wellness wellness, String user, int hour, String weight) {
        // hour * 3600 * 1000L: for hour 9 that is 32,400,000 ms after the day start; the long
        // literal keeps the product in long arithmetic.
        Date at = new Date(dayStart.getTime() + hour * 3600 * 1000L);
        List<WellnessPoint> points = Collections.singletonList(new WellnessPoint(at, at, weight));
        List<WellnessData> data = Collections.singletonList(new WellnessData(user, Wellness.DataType.WEIGHT, at, at, points));
        // Start and end are the same instant; the null callback and tag mean nothing reports when
        // the data is buffered.
        wellness.setGroupData(new WellnessGroupData(user, null, 1, WellnessGroupData.Mode.SIMPLE, at, null, data), null, null);
    }

    /** The values getData gives from the server, joined oldest first with ':'. */
    private List<String> values(Wellness wellness, String user, Wellness.DataInterval interval) {
        final AtomicReference<List<String>> values = new AtomicReference<>();
        // BCA source, weight type, same one-day range; a failure leaves the reference null, so
        // await fails when its time runs out.
        wellness.getData(user, Wellness.DataSource.BCA, Wellness.DataType.WEIGHT, dayStart, dayEnd, interval, true, null, new WellnessDataCallback() {
            @Override
            public void success(List<WellnessData> dataSets, String callerTag) {
                List<String> found = new ArrayList<>();
                for (WellnessData d : dataSets) {
                    found.add(d.getPoints().get(0).getValue());
                }
                // Sorting as strings makes the joined text independent of the order in which the
                // server returns the data sets.
                Collections.sort(found);
                values.set(Collections.singletonList(String.join(":", found)));
            }

            @Override
            public void fail(int errorCode, String errorMessage, String callerTag) {
            }
        }, "data");
        return await(values);
    }

    /**
     * Only success is recorded; on fail the reference stays null, so await runs out its time and
     * fails the test.
     */
    private static WellnessCallback callback(final AtomicReference<Map<String, String>> result) {
        return new WellnessCallback() {
            @Override
            public void success(Map<String, String> results, String callerTag) {
                result.set(results);
            }

            @Override
            public void fail(int errorCode, String errorMessage, String requestTag) {
            }
        };
    }

    /** Runs the main looper, where Volley delivers replies, until the result has come. */
    private static <T> T await(AtomicReference<T> result) {
        // 15-second limit; the assertNotNull below reports a timeout.
        long end = System.currentTimeMillis() + 15000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupted sleep is rethrown unchecked, so callers of await need no throws
                // clause.
                throw new IllegalStateException(e);
            }
        }
        assertNotNull(result.get());
        return result.get();
    }
}
