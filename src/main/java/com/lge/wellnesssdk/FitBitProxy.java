/*
 * Fetches profile values and daily activity series from the Fitbit Web API through a Retrofit
 * service, saves them through WellnessDataSetDao and WellnessPointDao, and reports them to a
 * WellnessDataCallback. Each public entry point builds the shared static service on first use and
 * enqueues an asynchronous call. The response handler calls the DAO's
 * deletedWithTimeAndTypeAndIntervalStandardFrom for the requested range, then writes one data-set
 * row and one point row per result, linked by a random 30-character id. Duration is not one
 * resource: three requests for lightly, fairly and very active minutes are merged per date, either
 * inside getSumOfDurations or by DurationCallback and DurationDashboardCallback. Dashboard
 * variants group days into week or month buckets and store each bucket's average.
 */
package com.lge.wellnesssdk;

import com.google.gson.annotations.SerializedName;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class FitBitProxy {
    private static final String TAG = "FitBitProxy";
    private static final String AUTHORIZATION_HEADER = "Authorization";
    private static final String ACCEPT_LAUGUAGE_KR = "Accept-Language: ko_KR";
    /**
     * Default base URL; setApplication uses it only when the system property bca.server.url is not
     * set.
     */
    private static final String API_URL = "https://api.fitbit.com";

    private static final String LIGHT_DURATION = "minutesLightlyActive";
    private static final String FAIRLY_DURATION = "minutesFairlyActive";
    private static final String VERY_DURATION = "minutesVeryActive";

    /**
     * Loop order for getSumOfDurations, which sends one request per entry; the strings double as
     * the API resource names and as switch labels.
     */
    private static final String[] DURATIONTYPEARRAY = new String[]{LIGHT_DURATION, FAIRLY_DURATION, VERY_DURATION};
    /**
     * Milliseconds in 24 hours. Adding DAY_TIME - 1000 to a parsed day gives 86,399,000 ms after
     * local midnight, i.e. 23:59:59 of that same day, which is used as every row's end time.
     */
    private static final long DAY_TIME = 86400000;

    /**
     * Lazily created in getInstance.
     */
    private static FitBitProxy instance;
    /**
     * Shared by every request of every instance; stays null until setApplication succeeds.
     */
    private static FitbitService service;

    /**
     * Used only by getSumOfDurations to parse its yyyy-MM-dd map keys, in the default locale and
     * time zone.
     */
    private final DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private final WellnessDataSetDao dataSetDao;
    private final WellnessPointDao pointDao;

    /**
     * Private so instances come only from getInstance; both DAOs are fetched once here and reused
     * by all requests.
     */
    private FitBitProxy() {
        dataSetDao = WellnessDataSetDao.getInstance();
        pointDao = WellnessPointDao.getInstance();
    }

    /**
     * Returns the single proxy, constructing it on the first call.
     */
    public static FitBitProxy getInstance() {
        if (instance == null) {
            instance = new FitBitProxy();
        }

        return instance;
    }

    private void setApplication() {
        if (Wellness.getInstance() == null) {
            return;
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("bca.server.url", API_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(FitbitService.class);
    }

    /**
     * Reads the user profile and returns one WellnessData carrying either the height or the weight
     * string. It is timestamped "now" for both start and end, with NO_INTERVAL. Results arrive
     * asynchronously through callback.success or callback.fail, and every outcome carries
     * requestTag back.
     */
    public void getBody(final String bcaUserNo, String bearer, final String dataTypeId,
                        final WellnessDataCallback callback, final String requestTag) {

        // The service may be missing because the proxy was used before Wellness was initialised,
        // so creation is retried on every request.
        if (service == null) {
            setApplication();
        }

        if (service == null) {
            // Synchronous failure: the callback runs on the caller's thread before this method
            // returns.
            callback.fail(5000, "Server Internal Error", requestTag);
            return;
        }


        // The raw token is prefixed here, so callers pass only the token itself.
        Call<Body> bodyCall = service.getBody("Bearer " + bearer);

        bodyCall.enqueue(new Callback<Body>() {
            @Override
            public void onResponse(Call<Body> call, Response<Body> response) {
                try {
                    WellnessLog.i(TAG, "Response status code: " + response.code());
                    // The error path needs both a failed status and an error body. A failed
                    // response without one falls through to the body check below and ends as 5000.
                    if (!response.isSuccessful() && response.errorBody() != null) {
                        // string() consumes the error body; the HTTP status code itself becomes
                        // the error code passed to fail.
                        String errorMessage = response.errorBody().string();
                        WellnessLog.i(ProxyUtil.class.getName(), errorMessage);
                        callback.fail(response.code(), errorMessage, requestTag);
                        return;
                    }

                    //*** 결과값 처리

                    Body body = response.body();
                    // A missing body or a profile without a user object is reported as 5000 rather
                    // than stored.
                    if (body == null || body.user == null) {
                        callback.fail(5000, "Server Internal Error", requestTag);
                        return;
                    }

                    List<WellnessData> resultList = new ArrayList<>();
                    List<WellnessPoint> pointList = new ArrayList<>();
                    // Stays the empty string when dataTypeId is neither HEIGHT nor WEIGHT, and
                    // that empty value is still stored and returned.
                    String value = "";

                    if (dataTypeId.equalsIgnoreCase(Wellness.DataType.HEIGHT.getType())) {
                        WellnessLog.i(TAG, "fitbit get height");
                        value = body.user.height;
                    } else if (dataTypeId.equalsIgnoreCase(Wellness.DataType.WEIGHT.getType())) {
                        WellnessLog.i(TAG, "fitbit get weight");
                        value = body.user.weight;
                    }

                    Date date = new Date();

                    // The same id keys the data-set row and its point row.
                    String id = Wellness.getRandomString(30);
                    // The first date argument is the end time and the second the start time in
                    // every setDataSetInDb call here; for a profile value both are the same
                    // instant.
                    dataSetDao.setDataSetInDb(id, bcaUserNo, date, date, "", null, Wellness.DataSource.FIT_BIT.getType(), dataTypeId, Wellness.DataInterval.NO_INTERVAL.getType(), true);
                    pointDao.setPointInDb(id, date, date, value);

                    pointList.add(new WellnessPoint(date, date, value));
                    // DataType.map turns the type id into the enum constant name for valueOf. An
                    // id missing from the map gives valueOf(null), which throws and lands in the
                    // catch below.
                    resultList.add(new WellnessData(bcaUserNo, Wellness.DataType.valueOf(Wellness.DataType.map.get(dataTypeId)), date, date, pointList));

                    callback.success(resultList, requestTag);
                } catch (Exception ex) {
                    // Parsing, DAO and enum errors are passed to ProxyUtil.callInternalError
                    // together with the callback and tag instead of propagating out of onResponse.
                    ProxyUtil.callInternalError(ex, callback, requestTag);
                }
            }

            @Override
            public void onFailure(Call<Body> call, Throwable t) {
                WellnessLog.i(TAG, "onFailure");
                WellnessLog.i(TAG, t.getMessage());

                // UnknownHostException (host name could not be resolved, typically no
                // connectivity) maps to 5001; any other transport failure maps to 5000 with the
                // exception message appended.
                if (t instanceof UnknownHostException) {
                    callback.fail(5001, "Network error", requestTag);
                } else {
                    callback.fail(5000, "Server Internal Error : " + t.getMessage(), requestTag);
                }
            }
        });
    }

    /**
     * Stores and returns one WellnessData per non-zero day for calories, distance or steps over
     * from..to. DURATION is sent to getSumOfDurations instead, because it has no single API
     * resource and needs three requests summed per day.
     */
    public void getActivity(final String bcaUserNo, String bearer, final Date from, final Date to, final String dataTypeId,
                            final WellnessDataCallback callback, final String requestTag) {
        if(Wellness.DataType.DURATION.getType().equalsIgnoreCase(dataTypeId)){
            getSumOfDurations(bcaUserNo, bearer, from, to, dataTypeId, Wellness.DataInterval.NO_INTERVAL.getType(), callback, requestTag);
            return;
        }

        if (service == null) {
            setApplication();
        }

        if (service == null) {
            callback.fail(5000, "Server Internal Error", requestTag);
            return;
        }

        // Dates become the yyyy-MM-dd path segments using the default time zone, so the requested
        // days follow the device's calendar.
        final DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Returns null for any type other than calorie, distance or step.
        String resourceActivity = getResourceActivity(dataTypeId);
        Call<ActivityBody> activityCall = service.getActivity("Bearer " + bearer, resourceActivity, simpleDateFormat.format(from), simpleDateFormat.format(to));

        activityCall.enqueue(new Callback<ActivityBody>() {
            @Override
            public void onResponse(Call<ActivityBody> call, Response<ActivityBody> response) {
                try {
                    WellnessLog.i(TAG, "Response status code: " + response.code());
                    if (!response.isSuccessful() && response.errorBody() != null) {
                        String errorMessage = response.errorBody().string();
                        WellnessLog.i(ProxyUtil.class.getName(), errorMessage);
                        callback.fail(response.code(), errorMessage, requestTag);
                        return;
                    }

                    //*** 결과값 처리

                    List<ActivityBody.ActivityData> dataActivities = getDataActivity(response.body(), dataTypeId);
                    // getDataActivity returns null when the body lacks the list for this type; a
                    // null body throws instead and reaches the catch.
                    if (dataActivities == null) {
                        callback.fail(5000, "Server Internal Error", requestTag);
                    } else {
                        // Runs once, before any insert, for the whole from..to range with
                        // NO_INTERVAL and the Fitbit source.
                        dataSetDao.deletedWithTimeAndTypeAndIntervalStandardFrom(bcaUserNo, from, to, dataTypeId, Wellness.DataInterval.NO_INTERVAL.getType(), Wellness.DataSource.FIT_BIT.getType());
                        List<WellnessData> resultList = new ArrayList<>();
                        List<WellnessPoint> pointList = new ArrayList<>();
                        for (ActivityBody.ActivityData data : dataActivities) {
                            WellnessLog.i(TAG, data.dateTime);
                            WellnessLog.i(TAG, data.value);
                            // Each entry is parsed to local midnight of its day; endDate then
                            // lands at 23:59:59 of the same day.
                            Date date = simpleDateFormat.parse(data.dateTime);
                            Date endDate = new Date(date.getTime() + DAY_TIME - 1000);

                            // 값이 0일 경우 DataSet에 세팅하지 않는다.
                            if (Double.parseDouble(data.value) != 0) {
                                String id = Wellness.getRandomString(30);
                                dataSetDao.setDataSetInDb(id, bcaUserNo, endDate, date, "", null, Wellness.DataSource.FIT_BIT.getType(), dataTypeId, Wellness.DataInterval.NO_INTERVAL.getType(), true);
                                pointDao.setPointInDb(id, date, endDate, data.value);
                                // Each WellnessData added here gets its own list holding only
                                // that day's point.
                                pointList = new ArrayList<>();
                                pointList.add(new WellnessPoint(date, endDate, data.value));
                                // Each day becomes its own WellnessData whose start and end are
                                // that day's midnight and 23:59:59.
                                resultList.add(new WellnessData(bcaUserNo, Wellness.DataType.valueOf(Wellness.DataType.map.get(dataTypeId)), date, endDate, pointList));
                            }
                        }

                        //*** Response Log 확인
                        WellnessLog.i(TAG, "Response (contains request infos):");
                        WellnessLog.i(TAG, resultList.toString());
                        // The list is empty when every returned day was zero; success is still
                        // reported.
                        callback.success(resultList, requestTag);
                    }
                } catch (Exception ex) {
                    ProxyUtil.callInternalError(ex, callback, requestTag);
                }
            }

            @Override
            public void onFailure(Call<ActivityBody> call, Throwable t) {
                WellnessLog.i(TAG, "onFailure");
                WellnessLog.i(TAG, t.getMessage());

                if (t instanceof UnknownHostException) {
                    callback.fail(5001, "Network error", requestTag);
                } else {
                    callback.fail(5000, "Server Internal Error : " + t.getMessage(), requestTag);
                }
            }
        });
    }

    /**
     * Like getActivity, but groups days by dataInterval (DAY, WEEK or MONTH) and stores one
     * averaged value per completed bucket. DURATION is delegated to getDuration, which uses
     * DurationDashboardCallback for intervals other than NO_INTERVAL.
     */
    public void getDashboardActivity(final String bcaUserNo, String bearer, final Date from, final Date to, final String dataTypeId, final String dataInterval,
                                     final WellnessDataCallback callback, final String requestTag) {
        if (Wellness.DataType.DURATION.getType().equalsIgnoreCase(dataTypeId)) {
            getDuration(bcaUserNo, bearer, from, to, dataInterval, callback, requestTag);
            return;
        }

        if (service == null) {
            setApplication();
        }

        if (service == null) {
            callback.fail(5000, "Server Internal Error", requestTag);
            return;
        }

        final DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String resourceActivity = getResourceActivity(dataTypeId);
        Call<ActivityBody> activityCall = service.getActivity("Bearer " + bearer, resourceActivity, simpleDateFormat.format(from), simpleDateFormat.format(to));

        activityCall.enqueue(new Callback<ActivityBody>() {
            @Override
            public void onResponse(Call<ActivityBody> call, Response<ActivityBody> response) {
                try {
                    WellnessLog.i(TAG, "Response status code: " + response.code());
                    if (!response.isSuccessful() && response.errorBody() != null) {
                        String errorMessage = response.errorBody().string();
                        WellnessLog.i(ProxyUtil.class.getName(), errorMessage);
                        callback.fail(response.code(), errorMessage, requestTag);
                        return;
                    }

                    //*** 결과값 처리

                    List<ActivityBody.ActivityData> dataActivities = getDataActivity(response.body(), dataTypeId);

                    // Uses the requested interval, so bucketed rows are handled separately from
                    // the per-day NO_INTERVAL rows written by getActivity.
                    dataSetDao.deletedWithTimeAndTypeAndIntervalStandardFrom(bcaUserNo, from, to, dataTypeId, dataInterval, Wellness.DataSource.FIT_BIT.getType());
                    DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    List<WellnessData> resultList = new ArrayList<>();
                    // Keyed by the yyyy-MM-dd date string; a repeated date keeps its last value. A
                    // null activity list leaves the map empty, so the result is an empty success.
                    Map<String, Double> map = new ConcurrentHashMap<>();

                    Calendar calender = Calendar.getInstance();

                    //day
                    long dataCount = 1;

                    // Days still to add before the current bucket closes; 0 means the next key
                    // closes it.
                    int remainderDays = 0;

                    if (dataActivities != null) {
                        for (ActivityBody.ActivityData data : dataActivities) {
                            WellnessLog.i(TAG, data.dateTime);
                            WellnessLog.i(TAG, data.value);
                            map.put(data.dateTime, Double.parseDouble(data.value));
                        }
                    }

                    //********** 일별 조회는 데이터 조회하여 DB 세팅

                    //week
                    if (Wellness.DataInterval.WEEK.getType().equalsIgnoreCase(dataInterval)) {
                        // Week: 7 days, so the bucket closes on the seventh consecutive key, with
                        // 6 keys passing through the decrement branch first.
                        dataCount = 7;
                        remainderDays = (int) dataCount - 1;
                    }
                    //month
                    else if (Wellness.DataInterval.MONTH.getType().equalsIgnoreCase(dataInterval)) {
                        // Month: the length of the month containing from, e.g. 30 for a 30-day
                        // month, giving remainderDays 29.
                        calender.setTime(from);
                        dataCount = calender.getActualMaximum(Calendar.DAY_OF_MONTH);
                        remainderDays = (int) dataCount - 1;
                    }

                    Double sum = 0.0;

                    // The TreeSet sorts the yyyy-MM-dd keys, which is also chronological order.
                    // The buckets depend on this because ConcurrentHashMap iteration has no order.
                    // Buckets count keys starting from the first returned date, not calendar
                    // weeks.
                    Set<String> keys = new TreeSet<>();
                    keys.addAll(map.keySet());
                    for (String key : keys) {
                        // The running total covers every key of the current bucket; days left over
                        // at the end that do not complete a bucket are never stored.
                        sum += map.get(key);

                        if (remainderDays == 0) {/* 날짜별 갯수가 맞으면 DB세팅 */
                            // An all-zero bucket writes nothing; sum is already 0, so the next
                            // bucket starts clean.
                            if (sum != 0) {
                                String id = Wellness.getRandomString(30);
                                List<WellnessPoint> pointList = new ArrayList<>();
                                // key is the bucket's last day, so endDate is 23:59:59 of that
                                // day.
                                Date date = simpleDateFormat.parse(key);
                                Date endDate = new Date();
                                endDate.setTime(date.getTime() + DAY_TIME - 1000);

                                if (!Wellness.DataInterval.DAY.getType().equalsIgnoreCase(dataInterval)) {
                                    // For WEEK or MONTH, the start moves back dataCount - 1 days
                                    // from the last day: a week ending on day D starts at midnight
                                    // of D - 6 (6 × 86,400,000 ms earlier).
                                    date.setTime(date.getTime() - (DAY_TIME * (dataCount - 1)));
                                }

                                // 데이터 평균 계산
                                String average = String.format(Locale.getDefault(), "%.2f", sum / (double) dataCount);

                                dataSetDao.setDataSetInDb(id, bcaUserNo, endDate, date, "", null, Wellness.DataSource.FIT_BIT.getType(), dataTypeId, dataInterval, true);
                                pointDao.setPointInDb(id, date, endDate, average);

                                pointList.add(new WellnessPoint(date, endDate, average));
                                resultList.add(new WellnessData(bcaUserNo, Wellness.DataType.valueOf(Wellness.DataType.map.get(dataTypeId)), date, endDate, pointList));

                                // 결과 세팅 후 초기화
                                sum = 0.0;
                            }

                            // 데이터 카운트 다시 세팅
                            if (Wellness.DataInterval.WEEK.getType().equalsIgnoreCase(dataInterval)) {
                                dataCount = 7;
                                remainderDays = (int) dataCount - 1;
                            } else if (Wellness.DataInterval.MONTH.getType().equalsIgnoreCase(dataInterval)) {
                                // Adding one day to the last day of a month moves into the next
                                // month, whose length becomes the size of the next bucket.
                                Date date = simpleDateFormat.parse(key);
                                calender.setTime(new Date(date.getTime() + DAY_TIME));
                                dataCount = calender.getActualMaximum(Calendar.DAY_OF_MONTH);
                                remainderDays = (int) dataCount - 1;
                            }
                        } else {
                            // Not at a bucket boundary yet, so only the countdown moves.
                            remainderDays--;
                        }
                    }

                    //*** Response Log 확인
                    WellnessLog.i(TAG, "Response (contains request infos):");
                    WellnessLog.i(TAG, resultList.toString());
                    callback.success(resultList, requestTag);

                } catch (Exception ex) {
                    ProxyUtil.callInternalError(ex, callback, requestTag);
                }
            }

            @Override
            public void onFailure(Call<ActivityBody> call, Throwable t) {
                WellnessLog.i(TAG, "onFailure");

                if (t instanceof UnknownHostException) {
                    callback.fail(5001, "Network error", requestTag);
                } else {
                    callback.fail(5000, "Server Internal Error : " + t.getMessage(), requestTag);
                }
            }
        });
    }

    /**
     * Sends three requests, one per DURATIONTYPEARRAY entry, whose handlers share
     * mdurationDataList and durationDataResult. Each handler saves its list. The handler that
     * finds all three lists present sums them per date, writes one NO_INTERVAL row per date under
     * datatype, and reports the whole list.
     */
    private void getSumOfDurations(final String bcaUserNo, String bearer, final Date from, final Date to, final String datatype, final String no_interval, final WellnessDataCallback callback, final String requestTag) {
        if (service == null) {
            setApplication();
        }

        if (service == null) {
            callback.fail(5000, "Server Internal Error", requestTag);
            return;
        }

        // Shared by the three anonymous callbacks; a field stays null until its response has been
        // handled.
        final DurationDataList mdurationDataList = new DurationDataList();
        // Date string to summed minutes, kept as a decimal integer string.
        final HashMap<String, String> durationDataResult = new HashMap<>();
        final List<WellnessData> resultList = new ArrayList<>();

        for (final String durationType : DURATIONTYPEARRAY) {

            final DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Call<ActivityBody> activityCall = service.getActivity("Bearer " + bearer, durationType, simpleDateFormat.format(from), simpleDateFormat.format(to));

            activityCall.enqueue(new Callback<ActivityBody>() {
                @Override
                public void onResponse(Call<ActivityBody> call, Response<ActivityBody> response) {
                    try {
                        WellnessLog.i(TAG, "Response status code: " + response.code());
                        if (!response.isSuccessful() && response.errorBody() != null) {
                            String errorMessage = response.errorBody().string();
                            WellnessLog.i(ProxyUtil.class.getName(), errorMessage);
                            callback.fail(response.code(), errorMessage, requestTag);
                            return;
                        }

                        //*** 결과값 처리
                        if (response.body() == null) {
                            throw new Exception("not found body");
                        }

                        // Only the list matching this request's resource is copied; the other two
                        // fields of the response are ignored.
                        switch (durationType) {
                            case LIGHT_DURATION:
                                mdurationDataList.minutesLightlyActive = response.body().minutesLightlyActive;
                                break;
                            case FAIRLY_DURATION:
                                mdurationDataList.minutesFairlyActive = response.body().minutesFairlyActive;
                                break;
                            case VERY_DURATION:
                                mdurationDataList.minutesVeryActive = response.body().minutesVeryActive;
                                break;
                            default:
                                break;
                        }
                        // Merging waits until all three lists are non-null. A response whose list
                        // is missing keeps this condition false.
                        if (mdurationDataList.minutesLightlyActive != null
                                && mdurationDataList.minutesFairlyActive != null
                                && mdurationDataList.minutesVeryActive != null) {

                            for (ActivityBody.ActivityData data : mdurationDataList.minutesLightlyActive) {
                                // Exact string comparison: only the literal "0" is skipped, so
                                // such dates get no row when all three types are "0".
                                if (!"0".equalsIgnoreCase(data.value)) {
                                    if (durationDataResult.containsKey(data.dateTime)) {
                                        // Values must be integer strings. For example "30" already
                                        // stored plus "15" gives "45"; a decimal value throws
                                        // NumberFormatException and is reported through
                                        // callInternalError.
                                        int value = Integer.parseInt(durationDataResult.get(data.dateTime)) + Integer.parseInt(data.value);
                                        durationDataResult.put(data.dateTime, Integer.toString(value));
                                    } else {
                                        durationDataResult.put(data.dateTime, data.value);
                                    }
                                }
                            }

                            for (ActivityBody.ActivityData data : mdurationDataList.minutesFairlyActive) {
                                if (!"0".equalsIgnoreCase(data.value)) {
                                    if (durationDataResult.containsKey(data.dateTime)) {
                                        int value = Integer.parseInt(durationDataResult.get(data.dateTime)) + Integer.parseInt(data.value);
                                        durationDataResult.put(data.dateTime, Integer.toString(value));
                                    } else {
                                        durationDataResult.put(data.dateTime, data.value);
                                    }
                                }
                            }

                            for (ActivityBody.ActivityData data : mdurationDataList.minutesVeryActive) {
                                if (!"0".equalsIgnoreCase(data.value)) {
                                    if (durationDataResult.containsKey(data.dateTime)) {
                                        int value = Integer.parseInt(durationDataResult.get(data.dateTime)) + Integer.parseInt(data.value);
                                        durationDataResult.put(data.dateTime, Integer.toString(value));
                                    } else {
                                        durationDataResult.put(data.dateTime, data.value);
                                    }
                                }
                            }

                            // Runs after all three lists are merged, just before the inserts.
                            dataSetDao.deletedWithTimeAndTypeAndIntervalStandardFrom(bcaUserNo, from, to, datatype, Wellness.DataInterval.NO_INTERVAL.getType(), Wellness.DataSource.FIT_BIT.getType());
                            // HashMap key order is unspecified, so resultList is not sorted by
                            // date.
                            for(String key : durationDataResult.keySet()) {
                                String value = durationDataResult.get(key);
                                // Parses with the shared instance field format rather than the
                                // per-request formatter.
                                Date sdate = format.parse(key);
                                Date edate = new Date();
                                List<WellnessPoint> pointList = new ArrayList<>();
                                edate.setTime(sdate.getTime() + DAY_TIME - 1000);
                                String id = Wellness.getRandomString(30);
                                dataSetDao.setDataSetInDb(id, bcaUserNo, edate, sdate, "", null, Wellness.DataSource.FIT_BIT.getType(), datatype, Wellness.DataInterval.NO_INTERVAL.getType(), true);
                                pointDao.setPointInDb(id, sdate, edate, value);

                                pointList.add(new WellnessPoint(sdate, edate, value));
                                resultList.add(new WellnessData(bcaUserNo, Wellness.DataType.valueOf(Wellness.DataType.map.get(datatype)), sdate, edate, pointList));
                            }

                            callback.success(resultList, requestTag);
                        }
                    } catch (Exception ex) {
                        ProxyUtil.callInternalError(ex, callback, requestTag);
                    }
                }

                @Override
                public void onFailure(Call<ActivityBody> call, Throwable t) {
                    WellnessLog.i(TAG, "onFailure");

                    if (t instanceof UnknownHostException) {
                        callback.fail(5001, "Network error", requestTag);
                    } else {
                        callback.fail(5000, "Server Internal Error : " + t.getMessage(), requestTag);
                    }
                }
            });
        }
    }

    /**
     * Picks the aggregator by interval: DurationCallback for NO_INTERVAL,
     * DurationDashboardCallback otherwise. The same instance is passed to all three requests so it
     * can collect their three maps before producing a result.
     */
    private void getDuration(final String bcaUserNo, String bearer, final Date from, final Date to, final String dataInterval, final WellnessDataCallback callback, final String requestTag) {
        FitbitCallback fitbitCallback;

        // dataInterval 에 따른 callback 설정
        if (Wellness.DataInterval.NO_INTERVAL.getType().equalsIgnoreCase(dataInterval)) {
            fitbitCallback = new DurationCallback(bcaUserNo, from, to, callback);
        } else {
            fitbitCallback = new DurationDashboardCallback(bcaUserNo, dataInterval, from, to, callback);
        }

        getEachDuration(bcaUserNo, bearer, from, to, LIGHT_DURATION, fitbitCallback, requestTag);
        getEachDuration(bcaUserNo, bearer, from, to, FAIRLY_DURATION, fitbitCallback, requestTag);
        getEachDuration(bcaUserNo, bearer, from, to, VERY_DURATION, fitbitCallback, requestTag);
    }

    /**
     * Fetches one duration resource and converts it to a date-to-minutes map, handed to the
     * FitbitCallback together with durationType so the receiver knows which of its three maps to
     * replace. If the service cannot be created, the FitbitCallback's fail is called instead.
     */
    private void getEachDuration(String bcaUserNo, String bearer, final Date from, final Date to, final String durationType, final FitbitCallback callback, final String requestTag) {
        if (service == null) {
            setApplication();
        }

        if (service == null) {
            callback.fail(5000, "Server Internal Error", requestTag);
            return;
        }

        final DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Call<ActivityBody> activityCall = service.getActivity("Bearer " + bearer, durationType, simpleDateFormat.format(from), simpleDateFormat.format(to));

        activityCall.enqueue(new Callback<ActivityBody>() {
            @Override
            public void onResponse(Call<ActivityBody> call, Response<ActivityBody> response) {
                try {
                    WellnessLog.i(TAG, "Response status code: " + response.code());
                    if (!response.isSuccessful() && response.errorBody() != null) {
                        String errorMessage = response.errorBody().string();
                        WellnessLog.i(ProxyUtil.class.getName(), errorMessage);
                        callback.fail(response.code(), errorMessage, requestTag);
                        return;
                    }

                    //*** 결과값 처리

                    if (response.body() == null) {
                        throw new Exception("not found body");
                    }

                    List<ActivityBody.ActivityData> list = null;

                    // durationType is always one of the three constants from getDuration, so the
                    // default branch leaves list null and the map empty.
                    switch (durationType) {
                        case LIGHT_DURATION:
                            list = response.body().minutesLightlyActive;
                            break;
                        case FAIRLY_DURATION:
                            list = response.body().minutesFairlyActive;
                            break;
                        case VERY_DURATION:
                            list = response.body().minutesVeryActive;
                            break;
                        default:
                            break; // do nothing
                    }

                    Map<String, Double> activityData = new ConcurrentHashMap<>();
                    if (list != null) {
                        for (ActivityBody.ActivityData data : list) {
                            // ConcurrentHashMap rejects null keys and values, so incomplete
                            // entries are skipped rather than causing a NullPointerException.
                            if (data.dateTime != null && data.value != null) {
                                activityData.put(data.dateTime, Double.parseDouble(data.value));
                            }
                        }
                    }

                    //*** Response Log 확인
                    WellnessLog.i(TAG, "Response (contains request infos):");
                    WellnessLog.i(TAG, activityData.toString());

                    // An empty map is still passed on; both FitbitCallback implementations act
                    // only after all three of their maps are non-empty.
                    callback.success(activityData, durationType, requestTag);
                } catch (Exception ex) {
                    ProxyUtil.callInternalError(ex, callback, requestTag);
                }
            }

            @Override
            public void onFailure(Call<ActivityBody> call, Throwable t) {
                WellnessLog.i(TAG, "onFailure");

                if (t instanceof UnknownHostException) {
                    callback.fail(5001, "Network error", requestTag);
                } else {
                    callback.fail(5000, "Server Internal Error : " + t.getMessage(), requestTag);
                }
            }
        });
    }

    /**
     * Maps a data type id to the resource path segment; returns null for types without a direct
     * resource.
     */
    private String getResourceActivity(String dataType) {
        String resourceActivity = null;
        if (dataType.equalsIgnoreCase(Wellness.DataType.CALORIE.getType())) {
            resourceActivity = "calories";
        } else if (dataType.equalsIgnoreCase(Wellness.DataType.DISTANCE.getType())) {
            resourceActivity = "distance";
        } else if (dataType.equalsIgnoreCase(Wellness.DataType.STEP.getType())) {
            resourceActivity = "steps";
        }

        return resourceActivity;
    }

    /**
     * Returns the list for the requested type; DURATION yields only the lightly active list.
     * Throws when the body is null; returns null for other types or when Gson left the field
     * unset.
     */
    private List<ActivityBody.ActivityData> getDataActivity(ActivityBody body, String dataTypeId) throws Exception {
        if (body == null) {
            throw new Exception("not found body");
        }

        List<ActivityBody.ActivityData> dataActivities = null;

        if (dataTypeId.equalsIgnoreCase(Wellness.DataType.CALORIE.getType())) {
            dataActivities = body.calories;
        } else if (dataTypeId.equalsIgnoreCase(Wellness.DataType.DISTANCE.getType())) {
            dataActivities = body.distance;
        } else if (dataTypeId.equalsIgnoreCase(Wellness.DataType.STEP.getType())) {
            dataActivities = body.steps;
        } else if (dataTypeId.equalsIgnoreCase(Wellness.DataType.DURATION.getType())) {
            dataActivities = body.minutesLightlyActive;
        }

        return dataActivities;
    }

    /**
     * Retrofit interface for the two endpoints; both send a Korean Accept-Language header and the
     * bearer token in Authorization, and the activity path takes the resource name and two
     * yyyy-MM-dd dates.
     */
    public interface FitbitService {
        @Headers(ACCEPT_LAUGUAGE_KR)
        @GET("/1/user/-/profile.json")
        Call<Body> getBody(@Header(AUTHORIZATION_HEADER) String bearer);

        @Headers(ACCEPT_LAUGUAGE_KR)
        @GET("/1/user/-/activities/{activity}/date/{fromDate}/{toDate}.json")
        Call<ActivityBody> getActivity(@Header(AUTHORIZATION_HEADER) String bearer,
                                       @Path("activity") String activity,
                                       @Path("fromDate") String fromDate,
                                       @Path("toDate") String toDate);
    }

    /**
     * Per-day duration aggregator used for NO_INTERVAL. Each success call replaces the map for its
     * duration type. When all three maps are non-empty, it sums the three values per date,
     * truncates the total to an int, and writes and reports one row per non-zero day.
     */
    static class DurationCallback implements FitbitCallback {
        private final DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        private final WellnessDataSetDao dataSetDao;
        private final WellnessPointDao pointDao;

        private final String bcaUserNo;
        private final Date from;
        private final Date to;
        private final WellnessDataCallback callback;

        /**
         * Starts empty; the emptiness check in success depends on these maps never being null.
         */
        private Map<String, Double> lightResult;
        private Map<String, Double> fairlyRsults;
        private Map<String, Double> veryResults;

        DurationCallback(String bcaUserNo, Date from, Date to, WellnessDataCallback callback) {
            this.bcaUserNo = bcaUserNo;
            this.from = from;
            this.to = to;
            this.callback = callback;

            this.lightResult = new ConcurrentHashMap<>();
            this.fairlyRsults = new ConcurrentHashMap<>();
            this.veryResults = new ConcurrentHashMap<>();

            dataSetDao = WellnessDataSetDao.getInstance();
            pointDao = WellnessPointDao.getInstance();
        }

        @Override
        public void success(Map<String, Double> activityData, String durationType, String requestTag) {
            try {
                switch (durationType) {
                    case FitBitProxy.LIGHT_DURATION:
                        lightResult = activityData;
                        break;
                    case FAIRLY_DURATION:
                        fairlyRsults = activityData;
                        break;
                    case VERY_DURATION:
                        veryResults = activityData;
                        break;
                    default:
                        break; // do nothing
                }

                List<WellnessData> resultList = new ArrayList<>();
                // Requires all three maps to be non-empty, so only the last of the three responses
                // produces a result.
                if (lightResult.size() != 0 && fairlyRsults.size() != 0 && veryResults.size() != 0) {
                    dataSetDao.deletedWithTimeAndTypeAndIntervalStandardFrom(bcaUserNo, from, to, Wellness.DataType.DURATION.getType(), Wellness.DataInterval.NO_INTERVAL.getType(), Wellness.DataSource.FIT_BIT.getType());

                    Set<String> keys = new TreeSet<>();
                    // Dates come only from the lightly active map, in sorted order.
                    keys.addAll(lightResult.keySet());

                    for (String key : keys) {
                        // Example: 30.0 + 15.0 + 5.7 = 50.7 is stored and reported as "50",
                        // because intValue truncates.
                        Double duration = lightResult.get(key)
                                + fairlyRsults.get(key)
                                + veryResults.get(key);

                        // 값이 0일 경우 DataSet에 세팅하지 않는다.
                        if (duration != 0) {
                            String id = Wellness.getRandomString(30);
                            List<WellnessPoint> pointList = new ArrayList<>();
                            Date date = format.parse(key);
                            Date endDate = new Date();
                            endDate.setTime(date.getTime() + DAY_TIME - 1000);
                            dataSetDao.setDataSetInDb(id, bcaUserNo, endDate, date, "", null, Wellness.DataSource.FIT_BIT.getType(), Wellness.DataType.DURATION.getType(), Wellness.DataInterval.NO_INTERVAL.getType(), true);
                            pointDao.setPointInDb(id, date, endDate, String.valueOf(duration.intValue())); // DB에 소수점 이하 duration이 들어가지 않도록 한다.

                            pointList.add(new WellnessPoint(date, endDate, String.valueOf(duration.intValue())));// duartion을 int 형식으로 변환해서 날린다.
                            resultList.add(new WellnessData(bcaUserNo, Wellness.DataType.DURATION, date, endDate, pointList));
                        }
                    }

                    callback.success(resultList, requestTag);
                }
            } catch (Exception ex) {
                ProxyUtil.callInternalError(ex, callback, requestTag);
            }
        }

        /**
         * Passes errors straight to the outer callback unchanged.
         */
        @Override
        public void fail(int errorCode, String errorMessage, String requestTag) {
            callback.fail(errorCode, errorMessage, requestTag);
        }
    }

    /**
     * Bucketed duration aggregator for WEEK, MONTH or DAY intervals. It collects the three maps
     * the same way as DurationCallback, then sums them per date and closes buckets with the same
     * countdown used in getDashboardActivity. Each closed bucket is stored as a two-decimal
     * average under the requested interval.
     */
    static class DurationDashboardCallback implements FitbitCallback {
        private final DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        private final WellnessDataSetDao dataSetDao;
        private final WellnessPointDao pointDao;

        private final String bcaUserNo;
        private final String dataInterval;
        private final Date from;
        private final Date to;
        private final WellnessDataCallback callback;

        private Map<String, Double> lightResult;
        private Map<String, Double> fairlyRsults;
        private Map<String, Double> veryResults;

        DurationDashboardCallback(String bcaUserNo, String dataInterval, Date from, Date to, WellnessDataCallback callback) {
            this.bcaUserNo = bcaUserNo;
            this.dataInterval = dataInterval;
            this.from = from;
            this.to = to;
            this.callback = callback;

            this.lightResult = new ConcurrentHashMap<>();
            this.fairlyRsults = new ConcurrentHashMap<>();
            this.veryResults = new ConcurrentHashMap<>();

            dataSetDao = WellnessDataSetDao.getInstance();
            pointDao = WellnessPointDao.getInstance();
        }

        @Override
        public void success(Map<String, Double> activityData, String durationType, String requestTag) {
            try {
                switch (durationType) {
                    case FitBitProxy.LIGHT_DURATION:
                        lightResult = activityData;
                        break;
                    case FAIRLY_DURATION:
                        fairlyRsults = activityData;
                        break;
                    case VERY_DURATION:
                        veryResults = activityData;
                        break;
                    default:
                        break;
                }

                // Recomputed on every success call, so each attempt to build the result starts its
                // buckets from the first key.
                long dataCount = 1; // day
                int remainderDays = 0;
                Calendar calender = Calendar.getInstance();
                if (Wellness.DataInterval.WEEK.getType().equalsIgnoreCase(dataInterval)) { // week
                    dataCount = 7;
                    remainderDays = (int) dataCount - 1;
                } else if (Wellness.DataInterval.MONTH.getType().equalsIgnoreCase(dataInterval)) { //month
                    calender.setTime(from);
                    dataCount = calender.getActualMaximum(Calendar.DAY_OF_MONTH);
                    remainderDays = (int) dataCount - 1;
                }

                List<WellnessData> resultList = new ArrayList<>();
                if (lightResult.size() != 0 && fairlyRsults.size() != 0 && veryResults.size() != 0) {
                    dataSetDao.deletedWithTimeAndTypeAndIntervalStandardFrom(bcaUserNo, from, to, Wellness.DataType.DURATION.getType(), dataInterval, Wellness.DataSource.FIT_BIT.getType());

                    Double sum = 0.0;
                    Set<String> keys = new TreeSet<>();
                    keys.addAll(lightResult.keySet());

                    for (String key : keys) {
                        // The bucket total adds all three duration types for the day.
                        sum += (lightResult.get(key) + fairlyRsults.get(key) + veryResults.get(key));

                        if (remainderDays == 0) {/* 날짜별 갯수가 맞으면 DB세팅 */
                            // 값이 0일 경우는 DataSet에 쌓지 않는다.
                            if (sum != 0) {
                                String id = Wellness.getRandomString(30);
                                List<WellnessPoint> pointList = new ArrayList<>();
                                Date date = format.parse(key);
                                Date endDate = new Date();
                                endDate.setTime(date.getTime() + DAY_TIME - 1000);

                                // For WEEK or MONTH, the start moves back dataCount - 1 days; the
                                // end stays 23:59:59 of the bucket's last day.
                                if (!Wellness.DataInterval.DAY.getType().equalsIgnoreCase(dataInterval)) {
                                    date.setTime(date.getTime() - (DAY_TIME * (dataCount - 1)));
                                }

                                // 데이터 평균 계산 (소수점 둘째자리)
                                String average = String.format(Locale.getDefault(), "%.2f", sum / (double) dataCount);

                                dataSetDao.setDataSetInDb(id, bcaUserNo, endDate, date, "", null, Wellness.DataSource.FIT_BIT.getType(), Wellness.DataType.DURATION.getType(), dataInterval, true);
                                pointDao.setPointInDb(id, date, endDate, average);

                                pointList.add(new WellnessPoint(date, endDate, average));
                                resultList.add(new WellnessData(bcaUserNo, Wellness.DataType.DURATION, date, endDate, pointList));

                                // 결과 세팅 후 초기화
                                sum = 0.0;
                            }

                            // 데이터 카운트 다시 세팅
                            if (Wellness.DataInterval.WEEK.getType().equalsIgnoreCase(dataInterval)) {
                                dataCount = 7;
                                remainderDays = (int) dataCount - 1;
                            } else if (Wellness.DataInterval.MONTH.getType().equalsIgnoreCase(dataInterval)) {
                                // Moves to the day after the bucket's last day by calendar
                                // arithmetic, then takes that month's length as the next bucket
                                // size.
                                calender.setTime(format.parse(key));
                                calender.add(Calendar.DAY_OF_MONTH, 1);
                                dataCount = calender.getActualMaximum(Calendar.DAY_OF_MONTH);
                                remainderDays = (int) dataCount - 1;
                            }
                        } else {
                            // Still inside the bucket, so only the countdown moves.
                            remainderDays--;
                        }
                    }

                    callback.success(resultList, requestTag);
                }
            } catch (Exception ex) {
                ProxyUtil.callInternalError(ex, callback, requestTag);
            }
        }

        @Override
        public void fail(int errorCode, String errorMessage, String requestTag) {
            callback.fail(errorCode, errorMessage, requestTag);
        }
    }

    /**
     * Gson target for the profile response; only the user object's height and weight are read,
     * both as strings.
     */
    static class Body {
        User user;

        static class User {
            String height;
            String weight;
        }
    }

    /**
     * Holds the three per-type lists for getSumOfDurations while their responses arrive one by
     * one; null marks a type not yet received.
     */
    static class DurationDataList {
        List<ActivityBody.ActivityData> minutesLightlyActive;
        List<ActivityBody.ActivityData> minutesFairlyActive;
        List<ActivityBody.ActivityData> minutesVeryActive;

        DurationDataList() {
        }
    }

    /**
     * Gson target for the time-series response; each field is filled only when the JSON has the
     * matching "activities-..." key, so for any single request at most the requested list is set.
     */
    static class ActivityBody {
        @SerializedName("activities-calories")
        List<ActivityData> calories;
        @SerializedName("activities-distance")
        List<ActivityData> distance;
        @SerializedName("activities-steps")
        List<ActivityData> steps;

        @SerializedName("activities-minutesLightlyActive")
        List<ActivityData> minutesLightlyActive;
        @SerializedName("activities-minutesFairlyActive")
        List<ActivityData> minutesFairlyActive;
        @SerializedName("activities-minutesVeryActive")
        List<ActivityData> minutesVeryActive;


        /**
         * One day's entry: dateTime as yyyy-MM-dd and value as a numeric string, parsed by the
         * callers.
         */
        static class ActivityData {
            String dateTime;
            String value;
        }
    }
}
