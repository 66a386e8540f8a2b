package com.lge.wellnesssdk;

import android.content.Context;

import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Facade of the wellness SDK: the app's single entry to the wellness cloud and its local cache.
 */
public class Wellness {

    private static final String TAG = Wellness.class.getSimpleName();
    private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    private static Wellness instance;

    private WellnessServiceInfo serviceInfo;
    private final WellnessProxy proxy;
    private final WellnessIndexDao indexDao;
    private final WellnessGroupDao groupDao;
    private final WellnessDataSetDao dataSetDao;
    private final WellnessPointDao pointDao;
    private final WellnessProfileDao profileDao;
    private final WellnessProfileImageDao profileImageDao;
    private final WellnessGoalDao goalDao;
    private final WellnessBcaUserNoDao bcaUserNoDao;

    private Wellness(WellnessServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
        proxy = WellnessProxy.getInstance(serviceInfo);
        indexDao = WellnessIndexDao.getInstance();
        groupDao = WellnessGroupDao.getInstance();
        dataSetDao = WellnessDataSetDao.getInstance();
        pointDao = WellnessPointDao.getInstance();
        profileDao = WellnessProfileDao.getInstance();
        profileImageDao = WellnessProfileImageDao.getInstance();
        goalDao = WellnessGoalDao.getInstance();
        bcaUserNoDao = WellnessBcaUserNoDao.getInstance();
    }

    /** The instance set up by getInstance(Context, WellnessServiceInfo, boolean), or null before. */
    public static synchronized Wellness getInstance() {
        return instance;
    }

    /**
     * Opens the SDK database and points the server calls at the account of serviceInfo.
     *
     * @throws WellnessException NO_SERVICE_INFO without service info, EMP_NO_ACCOUNT without
     *                           the EMP user number or token.
     */
    public static synchronized Wellness getInstance(Context context, WellnessServiceInfo serviceInfo, boolean enableLog) throws WellnessException {
        if (serviceInfo == null || serviceInfo.getAppKey() == null) {
            throw new WellnessException(WellnessErrorCode.NO_SERVICE_INFO);
        }
        if (serviceInfo.getEmpUserNo() == null || serviceInfo.getEmpToken() == null) {
            throw new WellnessException(WellnessErrorCode.EMP_NO_ACCOUNT);
        }
        WellnessLog.sEnableLog = enableLog;
        WellnessDbHelper.getInstance(context.getApplicationContext());
        if (instance == null) {
            instance = new Wellness(serviceInfo);
        } else {
            instance.serviceInfo = serviceInfo;
            WellnessProxy.getInstance(serviceInfo);
        }
        return instance;
    }

    /** A random id of letters and digits, e.g. for local data sets. */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /** Replaces the EMP token sent to the server. */
    public void updateEmpToken(String empToken) {
        serviceInfo.setEmpToken(empToken);
        WellnessProxy.getInstance(serviceInfo);
    }

    /**
     * Keeps a measurement group in the upload buffer; startRemainingJob sends it. callback hears
     * of its upload under requestTag.
     */
    public void setGroupData(WellnessGroupData groupData, WellnessBufferCallback callback, String requestTag) {
        String indexId = getRandomString(30);
        for (WellnessData data : groupData.getDataList()) {
            String dataSetId = getRandomString(30);
            dataSetDao.setDataSetInDb(dataSetId, groupData.getBcaUserNo(), data.getMaxTo(), data.getMinFrom(), indexId, data.getInstrumentId(), DataSource.BCA.getType(), data.getDataType().getType(), DataInterval.NO_INTERVAL.getType(), false);
            for (WellnessPoint point : data.getPoints()) {
                pointDao.setPointInDb(dataSetId, point.getFrom(), point.getTo(), point.getValue());
            }
        }
        groupDao.setGroupInDb(indexId, groupData.getBcaUserNo(), groupData.getRawData(), groupData.getDataCount(), groupData.getGroupingTime().getTime(), groupData.getMode().getType(), false, groupData.getBookmark(), groupData.getSnapshot());
        if (callback != null) {
            WellnessThread.mappingMapCallback.put(indexId, callback);
        }
        if (requestTag != null) {
            WellnessThread.mappingMapRequestTag.put(indexId, requestTag);
        }
        indexDao.setIndexInDb(indexId, WellnessInfo.GROUP_INDEX);
    }

    /**
     * Uploads the buffered groups every intervalSec seconds until the buffer is empty ("result" =
     * "ok" to callback) or an upload fails.
     */
    public synchronized void startRemainingJob(int intervalSec, WellnessCallback callback, String requestTag) {
        WellnessThread thread = WellnessThread.getInstance();
        thread.setIntervalTime(intervalSec);
        thread.setCallback(callback);
        thread.setRequestTag(requestTag);
        WellnessThread.wantRunning = true;
        if (!thread.isAlive()) {
            thread.start();
        }
    }

    public synchronized void stopRemainingJob() {
        WellnessThread.wantRunning = false;
        WellnessThread.getInstance().interrupt();
    }

    /** Removes the push receiver id from the server. */
    public void deregisterRegistrationId(String registrationId, WellnessCallback callback, String requestTag) {
        proxy.deregisterReceiverId(registrationId, callback, requestTag);
    }

    /** Deletes the user on the server, then everything kept of the user here. */
    public void deleteUser(final String bcaUserNo, final WellnessCallback callback, String requestTag) {
        proxy.deleteUser(bcaUserNo, new WellnessCallback() {
            @Override
            public void success(Map<String, String> results, String callerTag) {
                groupDao.deletedWithBcaUserNo(bcaUserNo);
                profileDao.deleteProfileWithBcaUserNo(bcaUserNo);
                profileImageDao.deleteProfileImageWithBcaUserNo(bcaUserNo);
                goalDao.deleteGoalWithBcaUserNo(bcaUserNo);
                bcaUserNoDao.deleteBcaUserNo(bcaUserNo);
                callback.success(results, callerTag);
            }

            @Override
            public void fail(int errorCode, String errorMessage, String callerTag) {
                callback.fail(errorCode, errorMessage, callerTag);
            }
        }, requestTag);
    }

    /** Empties every table of the SDK database. */
    public void initDatabase() {
        WellnessDbHelper.getInstance().deleteAll();
    }

    /** The user's measurement groups between from and to, synced from the server when fromServer. */
    public void getGroupData(String bcaUserNo, Date from, Date to, boolean fromServer, WellnessGroupDataCallback callback, String requestTag) {
        if (fromServer) {
            proxy.getGroupList(bcaUserNo, from, to, callback, requestTag);
        } else {
            callback.success(groupDao.findGroupIdAndTimeWithTime(bcaUserNo, from, to), requestTag);
        }
    }

    /**
     * Values of one type between from and to. BCA values come per measurement (NO_INTERVAL, after
     * syncing the groups when fromServer) or as the server's averages per interval; Fitbit values
     * come from Fitbit with fitbitToken. Without fromServer the local copy answers.
     */
    public void getData(final String bcaUserNo, final DataSource dataSource, final DataType dataType, final Date from, final Date to, final DataInterval interval, boolean fromServer, String fitbitToken, final WellnessDataCallback callback, String requestTag) {
        if (fromServer && dataSource == DataSource.BCA && interval != DataInterval.NO_INTERVAL) {
            proxy.getDashBoardData(bcaUserNo, dataType, from, to, interval, callback, requestTag);
        } else if (fromServer && dataSource == DataSource.BCA) {
            proxy.getGroupList(bcaUserNo, from, to, new WellnessGroupDataCallback() {
                @Override
                public void success(List<WellnessGroupData> groupDataList, String tag) {
                    callback.success(dataSetDao.getWellnessDataArrayWithTime(bcaUserNo, from, to, dataType.getType(), interval.getType(), dataSource.getType()), tag);
                }

                @Override
                public void fail(int errorCode, String errorMessage, String tag) {
                    callback.fail(errorCode, errorMessage, tag);
                }
            }, requestTag);
        } else if (fromServer && dataSource == DataSource.FIT_BIT && fitbitToken == null) {
            callback.fail(WellnessErrorCode.FITBIT_NO_ACCOUNT, WellnessErrorCode.getErrorMessage(WellnessErrorCode.FITBIT_NO_ACCOUNT), requestTag);
        } else if (fromServer && dataSource == DataSource.FIT_BIT && (dataType == DataType.WEIGHT || dataType == DataType.HEIGHT)) {
            FitBitProxy.getInstance().getBody(bcaUserNo, fitbitToken, dataType.getType(), callback, requestTag);
        } else if (fromServer && dataSource == DataSource.FIT_BIT && interval == DataInterval.NO_INTERVAL) {
            FitBitProxy.getInstance().getActivity(bcaUserNo, fitbitToken, from, to, dataType.getType(), callback, requestTag);
        } else if (fromServer && dataSource == DataSource.FIT_BIT) {
            FitBitProxy.getInstance().getDashboardActivity(bcaUserNo, fitbitToken, from, to, dataType.getType(), interval.getType(), callback, requestTag);
        } else {
            callback.success(dataSetDao.getWellnessDataArrayWithTime(bcaUserNo, from, to, dataType.getType(), interval.getType(), dataSource.getType()), requestTag);
        }
    }

    /** The user's profile, fetched from the server and kept when fromServer. */
    public void getProfileInfo(final String bcaUserNo, boolean fromServer, final WellnessProfileCallback callback, String requestTag) {
        if (!fromServer) {
            callback.success(profileDao.findProfileWithBcaUserNo(bcaUserNo), requestTag);
            return;
        }
        proxy.getUsersProfile(bcaUserNo, new WellnessProfileCallback() {
            @Override
            public void success(WellnessProfile resultProfile, String tag) {
                profileDao.deleteProfileWithBcaUserNo(bcaUserNo);
                profileDao.setProfileInDb(bcaUserNo, resultProfile);
                callback.success(resultProfile, tag);
            }

            @Override
            public void fail(int errorCode, String errorMessage, String tag) {
                callback.fail(errorCode, errorMessage, tag);
            }
        }, requestTag);
    }

    /** The user's goal, fetched from the server and kept when fromServer. */
    public void getUserGoal(final String bcaUserNo, boolean fromServer, final WellnessGoalCallback callback) {
        if (!fromServer) {
            callback.success(goalDao.findGoalWithBcaUserNo(bcaUserNo), null);
            return;
        }
        proxy.getUserGoal(bcaUserNo, new WellnessGoalCallback() {
            @Override
            public void success(WellnessGoal result, String tag) {
                goalDao.deleteGoalWithBcaUserNo(bcaUserNo);
                goalDao.setGoalInDb(bcaUserNo, result);
                callback.success(result, tag);
            }

            @Override
            public void fail(int errorCode, String errorMessage, String tag) {
                callback.fail(errorCode, errorMessage, tag);
            }
        }, null);
    }

    /** The user's rank among the server's users for one data type. */
    public void getRank(String bcaUserNo, DataType dataType, String sort, boolean isAllCountry, boolean isOverAge, WellnessRankCallback callback, String requestTag) {
        proxy.getRank(bcaUserNo, dataType, sort, isAllCountry, isOverAge, callback, requestTag);
    }

    /**
     * Data types. getType() is the server's data type name (WellnessDataItemBase.DataTypeEnum).
     */
    public enum DataType {
        WEIGHT("weight"),
        HEIGHT("height"),
        STEP("step"),
        DISTANCE("distance"),
        CALORIE("calories"),
        DURATION("duration"),
        BODY_FAT_PERCENT("bodyFatPercentile"),
        BODY_FAT_MASS("bodyFatMass"),
        BODY_MASS_INDEX("bodyMassIndex"),
        SKELETAL_MUSCLE_MASS("skeletalMuscleMass"),
        SOFT_LEAN_MASS("softLeanMass"),
        FAT_FREE_MASS("fatFreeMass"),
        TOTAL_BODY_WATER_MASS("totalBodyWaterMass"),
        PROTEIN_MASS("proteinMass"),
        MINERAL_MASS("mineralMass"),
        EXTRACELLULAR_WATER_MASS("extraCellularWaterMass"),
        INTERCELLULAR_WATER_MASS("interCellularWaterMass"),
        BODY_AGE("bodyAge"),
        SEG_MUSCLE_MASS_TRUNK("segMuscleMassTrunk"),
        SEG_MUSCLE_MASS_RIGHT_ARM("muscleMassRightArm"),
        SEG_MUSCLE_MASS_LEFT_ARM("muscleMassLeftArm"),
        SEG_MUSCLE_MASS_RIGHT_LEG("muscleMassRightLeg"),
        SEG_MUSCLE_MASS_LEFT_LEG("muscleMassLeftLeg"),
        GOAL_WEIGHT("goalWeight"),
        GOAL_BODY_FAT_MASS("goalBodyFatMass"),
        GOAL_BODY_MUSCLE_MASS("goalBodyMuscleMass");

        /** Reverse lookup from the server string to the constant name. */
        public final static Map<String, String> map = new HashMap<String, String>();
        static {
            for (DataType type : DataType.values()) {
                map.put(type.getType(), type.name());
            }
        }

        private final String type;

        DataType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /** Intervals of statistics; getType() is the server's interval (NO_INTERVAL is local only). */
    public enum DataInterval {
        NO_INTERVAL("noInterval"),
        DAY("day"),
        WEEK("week"),
        MONTH("month");

        private final String type;

        DataInterval(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /** Where data comes from; getType() is stored as the data set's origin. */
    public enum DataSource {
        BCA("bca"),
        GOOGLE_FIT("googleFit"),
        FIT_BIT("fitbit");

        private final String type;

        DataSource(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
