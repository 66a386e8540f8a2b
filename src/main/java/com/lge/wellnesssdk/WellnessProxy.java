/*
 * Wraps the generated WellnessApi and MiniBCAApi REST clients behind callback methods for users,
 * goals, profile images, measurement sets, statistics, push devices and rankings, and copies
 * fetched measurements into local DAO tables. Each request method builds a request, sends it with
 * the static token and appKey, and reports to the caller's callback with its requestTag. Volley
 * errors mostly go to ProxyUtil.errorCheckAndCallback, and exceptions caught while building or
 * converting go to ProxyUtil.callInternalError. getInstance(WellnessServiceInfo) has to run before
 * requests so the static credentials are filled. Listing methods delete local groups the server no
 * longer returns, then save or update each returned set.
 */
package com.lge.wellnesssdk;

import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.swagger.client.api.MiniBCAApi;
import io.swagger.client.api.WellnessApi;
import io.swagger.client.model.CreateMinibcaDataSetRequest;
import io.swagger.client.model.CreateMinibcaDataSetResponse;
import io.swagger.client.model.CreateWellnessProfileImageRequest;
import io.swagger.client.model.CreateWellnessUsersRequest;
import io.swagger.client.model.CreateWellnessUsersResponse;
import io.swagger.client.model.DeleteMinibcaDataSetResponse;
import io.swagger.client.model.DeviceRequest;
import io.swagger.client.model.GetStatRankResponse;
import io.swagger.client.model.MinibcaDataSet;
import io.swagger.client.model.MinibcaDataSets;
import io.swagger.client.model.MinibcaStatistic;
import io.swagger.client.model.MinibcaStatistics;
import io.swagger.client.model.MinibcaTrait;
import io.swagger.client.model.RankPoint;
import io.swagger.client.model.RankUser;
import io.swagger.client.model.UpdateMinibcaDatasetRequest;
import io.swagger.client.model.UpdateWellnessUsersRequest;
import io.swagger.client.model.WellnessDataItem;
import io.swagger.client.model.WellnessDataItemBase;
import io.swagger.client.model.WellnessDataItems;
import io.swagger.client.model.WellnessProfileImage;
import io.swagger.client.model.WellnessUser;
import io.swagger.client.model.WellnessUserBase;
import io.swagger.client.model.WellnessUsers;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class WellnessProxy {

    private static final String TAG = "WellnessProxy";

    /**
     * Prefix joined to the service token in getInstance(WellnessServiceInfo), so the token field
     * already holds the complete bearer-scheme value that is passed as the first argument of every
     * API call in this class.
     */
    private static final String BEARER = "Bearer ";
    /**
     * One generated client of each kind per proxy; because the proxy is a singleton, every request
     * made through it shares these two client instances.
     */
    private final WellnessApi wellnessApi = new WellnessApi();
    private final MiniBCAApi miniBCAApi = new MiniBCAApi();

    /**
     * Created lazily by either getInstance overload, both synchronized on the class, so concurrent
     * first calls still produce a single proxy.
     */
    private static WellnessProxy instance;
    /**
     * The four credential fields are static and written only by getInstance(WellnessServiceInfo);
     * the plain getInstance() overload leaves them as they were, so requests use whatever service
     * info was last supplied.
     */
    private static String token;            //EMP가 발행하는 토큰
    private static String appKey;           //EMP 에서 할당 하는 AppKey
    private static String countryCode;      //account 초기화 정보에 있는 국가코드
    private static String deviceId;         //EMP 디바이스 ID
    /**
     * Milliseconds in one day (86,400,000); convertWellnessDataListAndSave uses it to find the
     * last millisecond of day and month buckets.
     */
    private static final long DAY = 24*60*60*1000L;

    /**
     * Static DAO singletons assigned by the constructor; the sync, save and delete helpers below
     * all write through these three.
     */
    private static WellnessGroupDao groupDao;
    private static WellnessDataSetDao dataSetDao;
    private static WellnessPointDao pointDao;

    /**
     * Keys inside the JSON string stored as the user's additionalProfiles. updateGoal writes them
     * and getUserGoal reads the same names, so renaming one requires the other to change with it.
     */
    private static final String GOAL_WEIGHT = "bcaGoalWeight";
    private static final String GOAL_BODY_FAT_MASS = "bcaGoalBodyFatMass";
    private static final String GOAL_MUSCLE_MASS = "bcaGoalMuscleMass";
    private static final String GOAL_TYPE = "bcaGoalType";


    /**
     * Seven days in milliseconds (604,800,000), used for the end of weekly statistic buckets.
     */
    private static final long WEEK = 7*24*60*60*1000L;

    /**
     * Private so instances come only from getInstance; it fetches the three DAO singletons into
     * the static fields the helper methods use.
     */
    private WellnessProxy() {
        groupDao = WellnessGroupDao.getInstance();
        dataSetDao = WellnessDataSetDao.getInstance();
        pointDao = WellnessPointDao.getInstance();
    }

    //ServiceInfo 없는 일반적인 싱글톤 호출
    synchronized static public WellnessProxy getInstance() {
        // The null check runs under the class lock, so two threads calling at once cannot each
        // create a proxy.
        if (instance == null) {
            instance = new WellnessProxy();
        }
        return instance;
    }

    //ServiceInfo 정보를 같이 넘기는, 필수가 되야 하는 호출
    synchronized static public WellnessProxy getInstance(WellnessServiceInfo serviceInfo) {
        if (instance == null) {
            instance = new WellnessProxy();
        }
        // Credentials are replaced on every call, not only the first, so calling this again with
        // new service info affects requests issued afterwards; calls already started were given
        // the old strings as arguments.
        token = BEARER + serviceInfo.getEmpToken();
        appKey = serviceInfo.getAppKey();
        countryCode = serviceInfo.getCountry();
        deviceId = serviceInfo.getDeviceId();
        return instance;
    }

    /**
     * 유저 목록을 조회 하여 owner 와 family 로 나눈다.
     *
     * @param callback
     * @param requestTag
     */
    public void getUsers (final WellnessBcaUserNoListCallback callback, final String requestTag) {
        // Requests the "all" user listing; the listener sorts the returned users into a single
        // owner ID and a list of family IDs.
        wellnessApi.listUsers(token, appKey, "all", 1, new Response.Listener<WellnessUsers>() {
            @Override
            public void onResponse(WellnessUsers response) {
                try {
                    WellnessBcaUserNoList wellnessBcaUserNoList = new WellnessBcaUserNoList();
                    List<String> familyList = new ArrayList<String>();
                    if (response.getItems() != null) {
                        for (WellnessUser user : response.getItems()) {
                            // A null isOwner counts as family. If more than one user is flagged
                            // owner, each setOwner call overwrites the last, so the final one in
                            // the list wins.
                            if (user.getIsOwner() != null && user.getIsOwner()) {
                                wellnessBcaUserNoList.setOwner(user.getId());
                            } else {
                                familyList.add(user.getId());
                            }
                        }
                    }
                    // Family is set even when the response had no items, so the callback receives
                    // an empty list rather than none.
                    wellnessBcaUserNoList.setFamily(familyList);
                    callback.success(wellnessBcaUserNoList, requestTag);
                } catch (Exception e) {
                    ProxyUtil.callInternalError(e, callback, requestTag);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
            }
        });
    }

    /**
     * 유저를 등록 한다.
     *
     * @param isOwner
     * @param wellnessProfile
     * @param callback
     * @param requestTag
     */
    public void registerUsers(boolean isOwner, WellnessProfile wellnessProfile, final WellnessCallback callback, final String requestTag) {
        try {
            CreateWellnessUsersRequest request = new CreateWellnessUsersRequest();
            request.setIsOwner(isOwner);
            if(wellnessProfile.getName() != null) {
                // The name is sent as UTF-8 Base64 with newlines removed, because flag 0 is
                // Base64.DEFAULT, which adds line breaks; getUsersProfile reverses it. Example:
                // "Kim" is sent as "S2lt".
                request.setName(new String(Base64.encode(wellnessProfile.getName().getBytes(Charset.forName("UTF-8")), 0), Charset.forName("UTF-8")).replace("\n",""));
            }
            request.setBirthday(wellnessProfile.getBirthDay());
            // The country comes from the static service info, not from the profile, so it is
            // whatever getInstance last set.
            request.setCountryCode(countryCode);

            if(wellnessProfile.getWeight() != null) {
                // Weight and height are strings in the profile. A non-numeric value makes
                // parseDouble throw, which is caught below and reported as an internal error
                // without any request being sent.
                request.setWeight(Double.parseDouble(wellnessProfile.getWeight()));
            }
            if(wellnessProfile.getHeight() != null) {
                request.setHeight(Double.parseDouble(wellnessProfile.getHeight()));
            }

            // Every gender other than MALE, including a null gender, is sent as female.
            if ( wellnessProfile.getGender() == WellnessProfile.Gender.MALE ) {
                request.setGender(CreateWellnessUsersRequest.GenderEnum.male);
            } else {
                request.setGender(CreateWellnessUsersRequest.GenderEnum.female);
            }

            wellnessApi.registerUser(token, appKey, request, 1, new Response.Listener<CreateWellnessUsersResponse>() {
                @Override
                public void onResponse(CreateWellnessUsersResponse response) {
                    Map<String, String> result = new ConcurrentHashMap<>();
                    // The server's ID for the new user is returned under the key bcaUserNo, the
                    // same ID the other user methods take as a parameter.
                    result.put("bcaUserNo", response.getId());
                    callback.success(result, requestTag);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
                }
            });
        } catch (Exception e) {
            ProxyUtil.callInternalError(e, callback, requestTag);
        }
    }


    /**
     * 유저 프로파일 정보를 수정 한다.
     *
     * @param bcaUserNo
     * @param wellnessProfile
     * @param callback
     * @param requestTag
     */
    public void updateUsers(String bcaUserNo, WellnessProfile wellnessProfile, final WellnessCallback callback, final String requestTag) {
        try {
            UpdateWellnessUsersRequest request = new UpdateWellnessUsersRequest();
            // Uses update mode with a WellnessUserBase of new values, the same request shape
            // updateGoal uses for the goal JSON.
            request.setMode(UpdateWellnessUsersRequest.ModeEnum.update);

            WellnessUserBase wellnessUserBase = new WellnessUserBase();

            wellnessUserBase.setBirthday(wellnessProfile.getBirthDay());
            if(wellnessProfile.getName() != null) {
                // Same encoding as registerUsers, so names round-trip through getUsersProfile.
                wellnessUserBase.setName(new String(Base64.encode(wellnessProfile.getName().getBytes(Charset.forName("UTF-8")), 0), Charset.forName("UTF-8")).replace("\n",""));
            }
            wellnessUserBase.setCountryCode(countryCode);
            if(wellnessProfile.getWeight() != null) {
                wellnessUserBase.setWeight(Double.parseDouble(wellnessProfile.getWeight()));
            }
            if(wellnessProfile.getHeight() != null) {
                wellnessUserBase.setHeight(Double.parseDouble(wellnessProfile.getHeight()));
            }
            if (wellnessProfile.getGender() == WellnessProfile.Gender.MALE) {
                wellnessUserBase.setGender(WellnessUserBase.GenderEnum.male);
            } else {
                wellnessUserBase.setGender(WellnessUserBase.GenderEnum.female);
            }
            request.setNewValues(wellnessUserBase);

            wellnessApi.updateUser(token, appKey, bcaUserNo, request, 1, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The response body is ignored; success is reported as the shared result=ok
                    // map.
                    callDefaultCallback(callback, requestTag);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
                }
            });
        } catch (Exception e) {
            ProxyUtil.callInternalError(e, callback, requestTag);
        }
    }

    /**
     * 프로파일 값을 조회 한다.
     *
     * @param bcaUserNo
     * @param callback
     * @param requestTag
     */
    public void getUsersProfile(final String bcaUserNo, final WellnessProfileCallback callback, final String requestTag) {
        wellnessApi.getUser(token, appKey, bcaUserNo, 1, new Response.Listener<WellnessUser>() {
            @Override
            public void onResponse(WellnessUser response) {
                try {
                    // The profile is created with the requested ID and then given the ID the
                    // server returns.
                    WellnessProfile wellnessProfile = new WellnessProfile(bcaUserNo);

                    wellnessProfile.setBcaUserNo(response.getId());
                    wellnessProfile.setBirthDay(response.getBirthday());
                    if(response.getName() != null) {
                        // Reverses the Base64 encoding used by registerUsers and updateUsers; a
                        // name that is not valid Base64 makes decode throw
                        // IllegalArgumentException, which ends in an internal error instead of
                        // success.
                        wellnessProfile.setName(new String(Base64.decode(response.getName().getBytes(Charset.forName("UTF-8")), 0), Charset.forName("UTF-8")).replace("\n",""));
                    }

                    // Any gender other than male, including null, becomes FEMALE, matching how
                    // registration sends non-MALE values.
                    if (response.getGender() ==  WellnessUser.GenderEnum.male) {
                        wellnessProfile.setGender(WellnessProfile.Gender.MALE);
                    } else {
                        wellnessProfile.setGender(WellnessProfile.Gender.FEMALE);
                    }

                    if(response.getHeight() != null) {
                        // Numeric height and weight are turned back into strings, e.g. 172.5
                        // becomes "172.5"; null values leave the profile field unset.
                        wellnessProfile.setHeight(String.valueOf(response.getHeight()));
                    }

                    if(response.getWeight() != null) {
                        wellnessProfile.setWeight(String.valueOf(response.getWeight()));
                    }

                    callback.success(wellnessProfile, requestTag);
                } catch (Exception e) {
                    ProxyUtil.callInternalError(e, callback, requestTag);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
            }
        });
    }


    /**
     * 프로파일 이미지를 조회 한다.
     *
     * @param bcaUserNo
     * @param imageUpdatedAt
     * @param callback
     * @param requestTag
     */
    public void getProfileImage(final String bcaUserNo, final long imageUpdatedAt, final WellnessProfileCallback callback, final String requestTag) {

        // imageUpdatedAt is passed through to the API as given; the returned profile carries only
        // the ID, image time and encoded image.
        wellnessApi.getProfileImage(token, appKey, bcaUserNo, 1, imageUpdatedAt,  new Response.Listener<WellnessProfileImage>() {
            @Override
            public void onResponse(WellnessProfileImage response) {
                try {
                    WellnessProfile wellnessProfile = new WellnessProfile(bcaUserNo);
                    if ( response.getCreatedAt() != null ) {
                        // The response's createdAt millis become the image time; when absent the
                        // field stays unset.
                        wellnessProfile.setImageUpdatedAt(new Date(response.getCreatedAt()));
                    }
                    wellnessProfile.setImageEncodedString(response.getImageEncoded());
                    callback.success(wellnessProfile, requestTag);
                } catch (Exception e) {
                    ProxyUtil.callInternalError(e, callback, requestTag);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
            }
        });
    }

    /**
     * 유저 Goal을 설정 한다.
     *
     * @param wellnessGoal
     * @param callback
     * @param requestTag
     */
    public void updateGoal(WellnessGoal wellnessGoal, final WellnessCallback callback, final String requestTag) {
        try {
            UpdateWellnessUsersRequest request = new UpdateWellnessUsersRequest();
            request.setMode(UpdateWellnessUsersRequest.ModeEnum.update);

            WellnessUserBase wellnessUserBase = new WellnessUserBase();
            // Only non-null goal fields are put into the JSON; with every field null the string
            // sent is {}.
            JSONObject goalResults = new JSONObject();

            if ( wellnessGoal.getWeight() != null ) {
                goalResults.put(GOAL_WEIGHT, wellnessGoal.getWeight());
            }
            if ( wellnessGoal.getBfm() != null ) {
                goalResults.put(GOAL_BODY_FAT_MASS, wellnessGoal.getBfm());
            }
            if ( wellnessGoal.getGoalType() != null ) {
                goalResults.put(GOAL_TYPE, wellnessGoal.getGoalType());
            }
            if ( wellnessGoal.getMm() != null ) {
                goalResults.put(GOAL_MUSCLE_MASS, wellnessGoal.getMm());
            }
            wellnessUserBase.setAdditionalProfiles(goalResults.toString());
            request.setNewValues(wellnessUserBase);

            // The target user comes from the goal object itself rather than a separate parameter.
            wellnessApi.updateUser(token, appKey, wellnessGoal.getBcaUserNo(), request , 1, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    callDefaultCallback(callback, requestTag);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
                }
            });
        } catch (Exception e) {
            ProxyUtil.callInternalError(e, callback, requestTag);
        }
    }

    /**
     * Reads the user record and rebuilds a WellnessGoal from the JSON in additionalProfiles, using
     * the keys updateGoal writes. Missing keys leave that goal field unset, and a user with no
     * additionalProfiles yields a goal holding only the ID. getString turns stored numbers back
     * into text, so values come back as strings.
     */
    public void getUserGoal(final String bcaUserNo, final WellnessGoalCallback callback, final String requestTag) {
        wellnessApi.getUser(token, appKey, bcaUserNo, 1, new Response.Listener<WellnessUser>() {
            @Override
            public void onResponse(WellnessUser response) {
                try {
                    WellnessGoal wellnessGoal = new WellnessGoal (bcaUserNo);
                    if ( response.getAdditionalProfiles() != null ) {
                        // Malformed JSON makes the constructor throw JSONException, caught below
                        // and reported as an internal error.
                        JSONObject goalResults = new JSONObject(response.getAdditionalProfiles());
                        if ( goalResults.has(GOAL_MUSCLE_MASS) ) {
                            wellnessGoal.setMm(goalResults.getString(GOAL_MUSCLE_MASS));
                        }
                        if ( goalResults.has(GOAL_WEIGHT) ) {
                            wellnessGoal.setWeight(goalResults.getString(GOAL_WEIGHT));
                        }
                        if ( goalResults.has(GOAL_TYPE) ) {
                            wellnessGoal.setGoalType(goalResults.getString(GOAL_TYPE));
                        }
                        if ( goalResults.has(GOAL_BODY_FAT_MASS) ) {
                            wellnessGoal.setBfm(goalResults.getString(GOAL_BODY_FAT_MASS));
                        }
                    }
                    callback.success(wellnessGoal, requestTag);
                } catch (Exception e) {
                    ProxyUtil.callInternalError(e, callback, requestTag);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
            }
        });
    }

    /**
     * 이미지를 업로드 한다.
     *
     * @param bcaUserNo
     * @param imageEncoded
     * @param callback
     * @param requestTag
     */
    public void uploadImage(String bcaUserNo, String imageEncoded, final WellnessCallback callback, final String requestTag) {
        CreateWellnessProfileImageRequest request = new CreateWellnessProfileImageRequest();
        request.setImageEncoded(imageEncoded);
        request.setUserId(bcaUserNo);

        wellnessApi.registerProfileImage(token, appKey, request, 1, new Response.Listener<WellnessProfileImage>() {
            @Override
            public void onResponse(WellnessProfileImage response) {
                try {
                    Map<String, String> result = new ConcurrentHashMap<>();
                    result.put("imageEncodedString", response.getImageEncoded());
                    // createdAt is turned into text; when it is absent String.valueOf gives the
                    // text "null", so callers must not assume a number under imageUpdatedAt.
                    result.put("imageUpdatedAt", String.valueOf(response.getCreatedAt()));
                    callback.success(result, requestTag);
                } catch (Exception e) {
                    ProxyUtil.callInternalError(e, callback, requestTag);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
            }
        });
    }

    /**
     * 프로파일 이미지를 삭제 한다.
     *
     * @param bcaUserNo
     * @param callback
     * @param requestTag
     */
    public void deleteProfileImage(String bcaUserNo, final WellnessCallback callback, final String requestTag) {
        wellnessApi.deleteProfileImage(token, appKey, bcaUserNo, 1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only the server copy is affected; success is the shared result=ok map.
                callDefaultCallback(callback, requestTag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
            }
        });
    }

    /**
     *유저를 삭제 한다.
     *
     * @param bcaUserNo
     * @param callback
     * @param requestTag
     */
    public void deleteUser(String bcaUserNo,  final WellnessCallback callback, final String requestTag) {
        wellnessApi.deleteUser(token, appKey, bcaUserNo, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only the server is called; no local DAO rows for this user are removed here.
                callDefaultCallback(callback, requestTag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
            }
        });
    }

    /**
     * 새로운 측정값을 생성 한다.
     *
     * @param bcaUserNo
     * @param dataSetId
     * @param group
     * @param callback
     * @param requestTag
     */
    public void registerRelatedDataSet(String bcaUserNo, String dataSetId, WellnessGroupData group, final WellnessCallback callback, final String requestTag) {

        try {

            CreateMinibcaDataSetRequest request = new CreateMinibcaDataSetRequest();
            request.setUserId(bcaUserNo);
            // Starts as simple mode and switches to complete only when the group's mode is
            // COMPLETE.
            request.setMode(CreateMinibcaDataSetRequest.ModeEnum.simple);
            if ( group.getMode() == WellnessGroupData.Mode.COMPLETE ) {
                request.setMode(CreateMinibcaDataSetRequest.ModeEnum.complete);
            }
            request.setBookmark(group.getBookmark());
            // Null or empty snapshots are not sent; any other snapshot is UTF-8 Base64 without
            // newlines, the form the convert helpers decode.
            if ( group.getSnapshot() != null && !"".equalsIgnoreCase(group.getSnapshot())) {
                request.setSnapshot(new String(Base64.encode(group.getSnapshot().getBytes(Charset.forName("UTF-8")), 0), Charset.forName("UTF-8")).replace("\n",""));
            }
            // The grouping time is required: a null makes getTime throw, caught below as an
            // internal error before anything is sent.
            request.setCreatedAt(group.getGroupingTime().getTime());

            List<WellnessDataItemBase> dataItems = new ArrayList<>();
            for ( WellnessData data : group.getDataList() ) {
                WellnessDataItemBase itemBase = new WellnessDataItemBase();
                itemBase.setUserId(bcaUserNo);
                itemBase.setCreatedAt(data.getMinFrom().getTime());
                // The item type is the enum constant whose name equals the data type string; an
                // unknown name makes valueOf throw IllegalArgumentException.
                itemBase.setDataType(WellnessDataItemBase.DataTypeEnum.valueOf(data.getDataType().getType()));
                itemBase.setInstrumentId(data.getInstrumentId());
                // Instrument type follows the instrument ID: NONE when there is no ID, miniBCA
                // when there is one.
                if ( data.getInstrumentId() == null ) {
                    itemBase.setInstrumentType(WellnessDataItemBase.InstrumentTypeEnum.NONE);
                } else {
                    itemBase.setInstrumentType(WellnessDataItemBase.InstrumentTypeEnum.miniBCA);
                }
                // Only the first point of each data item is sent, parsed as a double; an item with
                // no points throws IndexOutOfBoundsException and a non-numeric value throws
                // NumberFormatException.
                itemBase.setValue(Double.parseDouble(data.getPoints().get(0).getValue()));
                itemBase.setService(WellnessDataItemBase.ServiceEnum.miniBCA);
                dataItems.add(itemBase);
            }
            request.setDataItems(dataItems);
            request.setRawData(group.getRawData());

            miniBCAApi.registerMinibcaDataSet(token, appKey, request, 1, new Response.Listener<CreateMinibcaDataSetResponse>() {
                @Override
                public void onResponse(CreateMinibcaDataSetResponse response) {
                    try {
                        // The items echoed by the server are stored locally under the new set ID
                        // before success is reported, so a local write failure is reported as an
                        // internal error even though the set already exists on the server.
                        setItemsInDb(response.getDataItems(), response.getId());
                        Map<String, String> result = new ConcurrentHashMap<>();
                        result.put("groupId", response.getId());
                        callback.success(result, requestTag);
                    } catch (Exception e) {
                        ProxyUtil.callInternalError(e, callback, requestTag);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
                }
            });

        } catch (Exception e) {
            ProxyUtil.callInternalError(e, callback, requestTag);
        }
    }


    /**
     * 첫 측정 데이터 조회 한다.
     *
     * @param bcaUserNo
     * @param dataType
     * @param callback
     * @param requestTag
     */
    public void getFirstMeasureDate(String bcaUserNo, String dataType, final WellnessCallback callback, final String requestTag) {
        // Queries with "firstItem" and reads only the first item returned.
        wellnessApi.listDataItems(token, appKey, bcaUserNo, dataType, 1, "firstItem", new Response.Listener<WellnessDataItems>() {
            @Override
            public void onResponse(WellnessDataItems response) {
                try {
                    Map<String, String> result = new ConcurrentHashMap<>();

                    if (response.getItems() != null && response.getItems().size() > 0) {
                        if (response.getItems().get(0).getCreatedAt() != null) {
                            result.put("firstdate", String.valueOf(response.getItems().get(0).getCreatedAt()));
                        }
                    }
                    // With no items or no createdAt, success still fires with an empty map, so
                    // callers must check for the firstdate key.
                    callback.success(result, requestTag);
                } catch (Exception e) {
                    ProxyUtil.callInternalError(e, callback, requestTag);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
            }
        });

    }

    /**
     * 단일 레인지로 그룹 데이터를 가져오고 sync 한다.
     *
     * @param bcaUserNo
     * @param from
     * @param to
     * @param callback
     * @param requestTag
     */
    public void getGroupList(final String bcaUserNo, final Date from, final Date to, final WellnessGroupDataCallback callback, final String requestTag) {
        // byRange sends from and to as millis and leaves anchor and count null.
        miniBCAApi.listMinibcaDataSets(token, appKey, "byRange", bcaUserNo, 1, from.getTime(), to.getTime(), null, null, new Response.Listener<MinibcaDataSets>() {
            @Override
            public void onResponse(MinibcaDataSets response) {
                try {
                    List<WellnessGroupData> result = new ArrayList<>();
                    if (response.getItems() != null) {
                        // groupDataSync first deletes local groups in [from, to] that the server
                        // did not return, and gives back the IDs present on both sides. Those sets
                        // take the update path, which rewrites only the group row; every other set
                        // is saved with its dataset and point rows.
                        Set<String> syncSet = groupDataSync(response.getItems(), bcaUserNo, false, from, to);
                        for (MinibcaDataSet group : response.getItems()) {
                            if (syncSet.contains(group.getId())) {
                                result.add(convertMiniBcaDataSetToWellnessGroupAndUpdate(group));
                            } else {
                                result.add(convertMiniBcaDataSetToWellnessGroupAndSave(group));
                            }
                        }
                    }
                    callback.success(result, requestTag);
                } catch (Exception e) {
                    ProxyUtil.callInternalError(e, callback, requestTag);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
            }
        });
    }

    /**
     *특정 그룹을 서버에서 가져오고 디비 동기화 한다.
     *
     * @param bcaUserNo
     * @param groupId
     * @param callback
     * @param requestTag
     */
    public void getGroupDataAndSave(final String bcaUserNo, final String groupId, final WellnessGroupDataCallback callback, final String requestTag) {
        miniBCAApi.getMinibcaDataSet(token, appKey, groupId, 1, new Response.Listener<MinibcaDataSet>() {
            @Override
            public void onResponse(MinibcaDataSet response) {
                try {
                    // The local group is deleted before the fetched copy is saved, so the save
                    // starts with no rows for this ID; if the response is null the group is only
                    // removed locally.
                    groupDao.deleteGroupWithGroupId(groupId);
                    List<WellnessGroupData> result = new ArrayList<>();
                    if (response != null) {
                        result.add(convertMiniBcaDataSetToWellnessGroupAndSave(response));
                    }
                    callback.success(result, requestTag);
                } catch (Exception e) {
                    ProxyUtil.callInternalError(e, callback, requestTag);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
            }
        });
    }

    /**
     *기준 일자로부터 특정 카운트 만큼 조회 한다.
     *
     * @param bcaUserNo
     * @param count
     * @param anchor
     * @param snapshotExist
     * @param callback
     * @param requestTag
     */

    public void getGroupDataPagingAndSave(final String bcaUserNo, final int count, final long anchor, final boolean snapshotExist, final WellnessGroupDataCallback callback, final String requestTag) {
        String type;
        // snapshotExist chooses the "snapshotExistByCount" query and is passed on as the
        // onlySnapshot flag for both local sync and local deletion.
        if ( snapshotExist ) {
            type = "snapshotExistByCount";
        } else {
            type = "byCount";
        }
        // byCount sends anchor and count and leaves from and to null.
        miniBCAApi.listMinibcaDataSets(token, appKey, type, bcaUserNo, 1, null, null, anchor, count, new Response.Listener<MinibcaDataSets>() {
            @Override
            public void onResponse(MinibcaDataSets response) {
                try {
                    Set<String> syncSet = new HashSet<>();
                    // Defaults to the anchor. It stays that way when the page is empty or the
                    // last set has no creation time, and the trimming step below then uses it.
                    Date from = new Date(anchor);
                    if ( response.getCount() != null && response.getCount() > 0 && response.getItems() != null && response.getItems().size() > 0 ) {
                        // The last item's createdAt is taken as the window start and the anchor as
                        // its end; the sync then covers only that window.
                        Long createAt = response.getItems().get(response.getItems().size()-1).getCreatedAt();
                        if ( createAt != null ) {
                            from = new Date(createAt);
                            Date to = new Date(anchor);
                            syncSet = groupDataSync(response.getItems(), bcaUserNo, snapshotExist, from, to);
                        }
                    }
                    // Fewer sets than requested means the server holds nothing older than this
                    // page, so local groups from 1 ms after the epoch up to 1 ms before the oldest
                    // returned set are deleted. Example: count 10, four sets returned, oldest at
                    // T; local groups in [1, T - 1] are removed. With no sets returned, from is
                    // still the anchor, so every local group before the anchor is cleared.
                    if ( response.getCount() != null && response.getCount() < count ) {
                        Date tmpFrom = new Date(1L);
                        Date tmpTo = new Date(from.getTime() - 1L);
                        groupDao.deleteGroupWithTime(bcaUserNo, tmpFrom, tmpTo, snapshotExist);
                    }
                    List<WellnessGroupData> result = new ArrayList<>();
                    // A null item list is iterated as empty, so success still fires with an empty
                    // result after any deletion above.
                    for (MinibcaDataSet group : response.getItems() != null ? response.getItems() : new ArrayList<MinibcaDataSet>() ) {
                        if (syncSet.contains(group.getId())) {
                            result.add(convertMiniBcaDataSetToWellnessGroupAndUpdate(group));
                        } else {
                            result.add(convertMiniBcaDataSetToWellnessGroupAndSave(group));
                        }
                    }
                    callback.success(result, requestTag);
                } catch (Exception e) {
                    ProxyUtil.callInternalError(e, callback, requestTag);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
            }
        });
    }

    /**
     * 측정데이터 카운트 조회 한다.
     *
     * @param bcaUserNo
     * @param snapshotExist
     * @param callback
     * @param requestTag
     */

    public void getGroupDataCount(final String bcaUserNo, boolean snapshotExist, final WellnessCallback callback, final String requestTag) {
        String type;
        if ( snapshotExist ) {
            type = "snapshotExistCountOnly";
        } else {
            type = "countOnly";
        }

        miniBCAApi.listMinibcaDataSets(token, appKey, type, bcaUserNo, 1, null, null, null, null, new Response.Listener<MinibcaDataSets>() {
            @Override
            public void onResponse(MinibcaDataSets response) {
                try {
                    Map<String, String> result = new ConcurrentHashMap<>();
                    // Only the count field is used; a null count is returned as the text "null".
                    result.put("count", String.valueOf(response.getCount()));
                    callback.success(result, requestTag);
                } catch (Exception e) {
                    ProxyUtil.callInternalError(e, callback, requestTag);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
            }
        });
    }

    /**
     * 측정 데이터를 삭제 한다.
     *
     * @param bcaUserNo
     * @param groupIds
     * @param callback
     * @param requestTag
     */
    public void deleteGroupList (String bcaUserNo, List<String> groupIds,  final WellnessCallback callback, final String requestTag) {
        // Deletes on the server only. Local rows stay until a listing method's sync covers their
        // range, where groups the server no longer returns are deleted.
        miniBCAApi.deleteMinibcaDataSet(token, appKey, groupIds, 1, new Response.Listener<DeleteMinibcaDataSetResponse>() {
            @Override
            public void onResponse(DeleteMinibcaDataSetResponse response) {
                callDefaultCallback(callback, requestTag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
            }
        });
    }

    /**
     * 북마크 등록 한다.
     *
     * @param bcaUserNo
     * @param groupId
     * @param bookmark
     * @param callback
     * @param requestTag
     */
    public void managingGroupDataBookmark(String bcaUserNo, String groupId, boolean bookmark, final WellnessCallback callback, final String requestTag) {
        UpdateMinibcaDatasetRequest request = new UpdateMinibcaDatasetRequest();
        // Update mode with a trait holding only the bookmark flag.
        request.setMode(UpdateMinibcaDatasetRequest.ModeEnum.update);
        request.setUserId(bcaUserNo);
        MinibcaTrait minibcaTrait = new MinibcaTrait();
        minibcaTrait.setBookmark(bookmark);
        request.setNewValues(minibcaTrait);
        miniBCAApi.updateMinibcaDataSet(token, appKey, groupId, request, 1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callDefaultCallback(callback, requestTag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
            }
        });
    }

    /**
     * 측정 데이터 스냅샷 데이터를 업데이트 한다.
     *
     * @param bcaUserNo
     * @param groupId
     * @param snapshot
     * @param callback
     * @param requestTag
     */
    public void updateGroupSnapshot(String bcaUserNo, String groupId, String snapshot, final WellnessCallback callback, final String requestTag) {
        try {
            UpdateMinibcaDatasetRequest request = new UpdateMinibcaDatasetRequest();
            request.setMode(UpdateMinibcaDatasetRequest.ModeEnum.update);
            request.setUserId(bcaUserNo);
            MinibcaTrait minibcaTrait = new MinibcaTrait();
            // A null or empty snapshot leaves the trait without a snapshot value; removing a
            // snapshot goes through deleteGroupSnapshot instead.
            if ( snapshot != null && !"".equalsIgnoreCase(snapshot)) {
                minibcaTrait.setSnapshot(new String(Base64.encode(snapshot.getBytes(Charset.forName("UTF-8")), 0), Charset.forName("UTF-8")).replace("\n", ""));
            }
            request.setNewValues(minibcaTrait);
            miniBCAApi.updateMinibcaDataSet(token, appKey, groupId, request, 1, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    callDefaultCallback(callback, requestTag);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
                }
            });
        } catch (Exception e) {
            ProxyUtil.callInternalError(e, callback, requestTag);
        }
    }

    /**
     * 측정데이터 스냅샷 데이터를 삭제 한다.
     *
     * @param bcaUserNo
     * @param groupId
     * @param callback
     * @param requestTag
     */
    public void deleteGroupSnapshot(String bcaUserNo, String groupId, final WellnessCallback callback, final String requestTag) {
        // Two requests: the set is fetched to read its current bookmark, then a replace is sent
        // whose trait holds only that bookmark and no snapshot, so the bookmark is copied across.
        miniBCAApi.getMinibcaDataSet(token, appKey, groupId, 1, new Response.Listener<MinibcaDataSet>() {
            @Override
            public void onResponse(MinibcaDataSet response) {
                try {
                    UpdateMinibcaDatasetRequest request = new UpdateMinibcaDatasetRequest();
                    request.setMode(UpdateMinibcaDatasetRequest.ModeEnum.replace);
                    request.setUserId(bcaUserNo);
                    MinibcaTrait minibcaTrait = new MinibcaTrait();
                    minibcaTrait.setBookmark(response.getBookmark());
                    request.setNewValues(minibcaTrait);
                    // The second request reuses the same callback, so the caller hears only its
                    // outcome, or the fetch's error if the first request fails.
                    miniBCAApi.updateMinibcaDataSet(token, appKey, groupId, request, 1, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            callDefaultCallback(callback, requestTag);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
                        }
                    });
                } catch (Exception e) {
                    ProxyUtil.callInternalError(e, callback, requestTag);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
            }
        });
    }


    /**
     * 대시보드 데이터를 조회 하고 디비에 동기화 한다.
     *
     * @param bcaUserNo
     * @param dataType
     * @param from
     * @param to
     * @param dataInterval
     * @param callback
     * @param requestTag
     */
    public void getDashBoardData(final String bcaUserNo, final Wellness.DataType dataType, final Date from, final Date to, final Wellness.DataInterval dataInterval, final WellnessDataCallback callback, final String requestTag) {
        // Sends the interval, the default time zone ID, the data type and the range in millis to
        // the average-statistics endpoint using byRange.
        miniBCAApi.getStatAverage(token, appKey, bcaUserNo, dataInterval.getType(), TimeZone.getDefault().getID(), "byRange", dataType.getType(), 1, from.getTime(), to.getTime(), null, null, new Response.Listener<MinibcaStatistics>() {
            @Override
            public void onResponse(MinibcaStatistics response) {
                try {
                    // When items exist, local rows for this user, type, interval and source
                    // between the last and first item timestamps are deleted first.
                    if (response.getCount() != null && response.getCount() > 0 && response.getItems() != null && response.getItems().size() > 0) {
                        Long fromTime = response.getItems().get(response.getItems().size() - 1).getTimestamp();
                        Long toTime = response.getItems().get(0).getTimestamp();
                        if (fromTime != null && toTime != null) {
                            Date fromDate = new Date(fromTime);
                            Date toDate = new Date(toTime);
                            dataSetDao.deletedWithTimeAndTypeAndIntervalStandardFrom(bcaUserNo, fromDate, toDate, dataType.getType(), dataInterval.getType(), Wellness.DataSource.BCA.getType());
                        }
                    }
                    // The whole requested range is then cleared even when the response is empty,
                    // so refetched buckets replace stored ones and a range with no server data
                    // ends with no local rows.
                    dataSetDao.deletedWithTimeAndTypeAndIntervalStandardFrom(bcaUserNo, from, to, dataType.getType(), dataInterval.getType(), Wellness.DataSource.BCA.getType());
                    List<WellnessData> wellnessDataList = convertWellnessDataListAndSave(response, dataInterval, bcaUserNo, dataType);
                    callback.success(wellnessDataList, requestTag);
                } catch (Exception e) {
                    ProxyUtil.callInternalError(e, callback, requestTag);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
            }
        });
    }

    /**
     * 기준일자로부터 특정 카운트 만큼 대시보드 데이터 조회 하고 디비에 동기화 한다.
     *
     * @param bcaUserNo
     * @param dataType
     * @param count
     * @param anchor
     * @param dataInterval
     * @param callback
     * @param requestTag
     */
    public void getDashBoardPaging(final String bcaUserNo, final Wellness.DataType dataType, final int count, final Date anchor, final Wellness.DataInterval dataInterval, final WellnessDataCallback callback, final String requestTag) {
        // byCount is used with anchor minus 1 ms and count; e.g. an anchor of 1,700,000,000,000 is
        // sent as 1,699,999,999,999.
        miniBCAApi.getStatAverage(token, appKey, bcaUserNo, dataInterval.getType(), TimeZone.getDefault().getID(), "byCount", dataType.getType(), 1, null, null, anchor.getTime() - 1L, count, new Response.Listener<MinibcaStatistics>() {
            @Override
            public void onResponse(MinibcaStatistics response) {
                try {
                    if ( response.getCount() != null && response.getCount() > 0 && response.getItems() != null && response.getItems().size() > 0 ) {
                        Long fromTime = response.getItems().get(response.getItems().size()-1).getTimestamp();
                        if ( fromTime != null ) {
                            Date fromDate = new Date(fromTime);
                            // Only local rows from the oldest returned timestamp up to the anchor
                            // are cleared; an empty page deletes nothing and saves nothing.
                            dataSetDao.deletedWithTimeAndTypeAndIntervalStandardFrom(bcaUserNo, fromDate, anchor, dataType.getType(), dataInterval.getType(), Wellness.DataSource.BCA.getType());
                        }
                    }
                    List<WellnessData> wellnessDataList = convertWellnessDataListAndSave(response, dataInterval, bcaUserNo, dataType);
                    callback.success(wellnessDataList, requestTag);
                } catch (Exception e) {
                    ProxyUtil.callInternalError(e, callback, requestTag);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
            }
        });
    }

    /**
     * 푸시 토큰을 등록 한다.
     *
     * @param receiverId
     * @param callback
     * @param requestTag
     */
    public void registerReceiverId(final String receiverId, final WellnessCallback callback, final String requestTag) {
        DeviceRequest deviceRequest = new DeviceRequest();
        // The device ID comes from the static service info; the receiver ID is the push token
        // being registered.
        deviceRequest.setDeviceId(deviceId);
        deviceRequest.setDeviceType(DeviceRequest.DeviceTypeEnum.Android);
        deviceRequest.setReceiverId(receiverId);

        wellnessApi.registerDevice(token, appKey, deviceRequest, 1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callDefaultCallback(callback, requestTag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                try {
                    // 400 이면 이미 등록된 기기로 보고 update 를 호출 한다.
                    if ( error.networkResponse != null && error.networkResponse.statusCode == 400 ) {
                        // The fallback reuses the same callback, so the caller sees only the
                        // update's outcome and never the 400.
                        updateReceiveId(receiverId, callback, requestTag);
                    } else {
                        ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
                    }
                } catch (Exception e) {
                    ProxyUtil.callInternalError(e, callback, requestTag);
                }
            }
        });
    }

    /**
     * 푸시 토큰이 있을 때 update 호출 한다.
     *
     * @param receiverId
     * @param callback
     * @param requestTag
     */
    public void updateReceiveId(final String receiverId, final WellnessCallback callback, final String requestTag) {
        DeviceRequest deviceRequest = new DeviceRequest();
        deviceRequest.setDeviceId(deviceId);
        deviceRequest.setDeviceType(DeviceRequest.DeviceTypeEnum.Android);
        deviceRequest.setReceiverId(receiverId);

        wellnessApi.updateDevice(token, appKey, deviceRequest, 1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callDefaultCallback(callback, requestTag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
            }
        });
    }


    /**
     * 푸시 토큰을 해지 한다.
     *
     * @param receiverId
     * @param callback
     * @param requestTag
     */
    public void deregisterReceiverId(final String receiverId, final WellnessCallback callback, final String requestTag) {
        // Deletion is keyed by the receiver ID rather than the device ID.
        wellnessApi.deleteDevice(token, appKey, receiverId, 1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callDefaultCallback(callback, requestTag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
            }
        });
    }

    /**
     * 국가 및 연령대 범위에 따른 랭킹 데이터 분포 정보를 조회 한다.
     *
     * @param bcaUserNo
     * @param dataType
     * @param sort
     * @param isAllCountry
     * @param isOverAge
     * @param callback
     * @param requestTag
     */

    public void getRank(final String bcaUserNo, Wellness.DataType dataType, String sort, boolean isAllCountry, boolean isOverAge, final WellnessRankCallback callback, final String requestTag) {

        // The query name joins a country part and an age part; e.g. isAllCountry true with
        // isOverAge false gives "inAllCountryMyAgeGroup".
        String query = "";
        if ( isAllCountry ) {
            query = query + "inAllCountry";
        } else {
            query = query + "inMyCountry";
        }

        if ( isOverAge ) {
            query = query + "AllAgeGroup";
        } else {
            query = query + "MyAgeGroup";
        }
        miniBCAApi.getMinibcaStatRank(token, appKey, bcaUserNo, dataType.getType(), query, 1, sort, new Response.Listener<GetStatRankResponse>() {
            @Override
            public void onResponse(GetStatRankResponse response) {
                try {
                    RankUser rankUser = response.getUser();
                    // A response without a user block is reported as an internal error, not as
                    // success.
                    if (rankUser == null) {
                        throw new Exception("not user");
                    }
                    List<RankDataPoint> rankDataPoints = new ArrayList<>();
                    if (response.getPoints() != null) {
                        for (RankPoint rankPoint : response.getPoints()) {
                            rankDataPoints.add(new RankDataPoint(rankPoint.getValue(), rankPoint.getCount()));
                        }
                    }
                    // A null ranking marks the data unavailable while the distribution points are
                    // still returned.
                    boolean isAvailable = true;
                    if ( rankUser.getRanking() == null ) {
                        isAvailable = false;
                    }
                    // Gender goes through Gender.map and then valueOf; a gender with no map entry
                    // makes valueOf throw, which is reported as an internal error.
                    WellnessRankData rankData = new WellnessRankData(bcaUserNo, dataType,response.getSampleCount(), rankUser.getRanking(), isAvailable, rankDataPoints, rankUser.getAge(), WellnessProfile.Gender.valueOf(WellnessProfile.Gender.map.get(rankUser.getGender())), rankUser.getPercentile(), rankUser.getValue());
                    callback.success(rankData, requestTag);
                } catch (Exception e) {
                    ProxyUtil.callInternalError(e, callback, requestTag);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                ProxyUtil.errorCheckAndCallback(error, callback, requestTag);
            }
        });
    }


    /**
     * Stores each echoed item as a NO_INTERVAL dataset row plus one point, both at its createdAt.
     * A missing time or type throws, leaving items already written in the DB.
     */
    private void setItemsInDb (List<WellnessDataItem> items, String groupId) throws Exception{
        if (items != null) {
            for (WellnessDataItem dataItem : items) {
                if (dataItem.getCreatedAt() == null) {
                    throw new Exception("not found dataItem createAt");
                }
                if (dataItem.getDataType() == null) {
                    throw new Exception("not found dataItem DataType");
                }

                // Single measurements use the same instant as start and end.
                Date from_to = new Date(dataItem.getCreatedAt());
                dataSetDao.setDataSetInDb(dataItem.getId(), dataItem.getUserId(), from_to, from_to, groupId, dataItem.getInstrumentId(), Wellness.DataSource.BCA.getType(), dataItem.getDataType().name(), Wellness.DataInterval.NO_INTERVAL.getType(), true);
                pointDao.setPointInDb(dataItem.getId(), from_to, from_to, String.valueOf(dataItem.getValue()));
            }
        }
    }

    /**
     * 응답 받은 MinibcaDataSet 클래스를 기기의 db에 세이브한다.
     * WellnessGroupData, WellnessData, WellnessPoint class 형태로 컨버팅하며 실패시 에러를 던진다.
     *
     * @param dataSet
     * @return
     */
    private WellnessGroupData convertMiniBcaDataSetToWellnessGroupAndSave(MinibcaDataSet dataSet) throws Exception {
        // The item list, mode and createdAt are all required; a throw here aborts the caller's
        // loop, and sets saved earlier in that loop stay in the DB.
        if (dataSet.getDataItems() == null) {
            throw new Exception("not found dataItems");
        }

        if (dataSet.getMode() == null) {
            throw new Exception("not found dataSet mode");
        }

        if (dataSet.getCreatedAt() == null) {
            throw new Exception("not found dataSet createAt");
        }

        List<WellnessData> wellnessDataList = new ArrayList<> ();
        for (WellnessDataItem dataItem : dataSet.getDataItems()) {
            if (dataItem.getCreatedAt() == null) {
                throw new Exception("not found dataItem createAt");
            }
            if (dataItem.getDataType() == null) {
                throw new Exception("not found dataItem DataType");
            }

            Date from_to = new Date(dataItem.getCreatedAt());

            List<WellnessPoint> points = new ArrayList<>();
            WellnessPoint point = new WellnessPoint(from_to, from_to, String.valueOf(dataItem.getValue()));
            points.add(point);
            // The point is stored under the item's ID, the same ID used for the dataset row below.
            pointDao.setPointInDb(dataItem.getId(), from_to, from_to, point.getValue());

            // The type maps from the item enum name through DataType.map; a name missing from the
            // map makes valueOf throw.
            WellnessData wellnessData = new WellnessData(dataItem.getUserId(), dataItem.getId(), Wellness.DataType.valueOf(Wellness.DataType.map.get(dataItem.getDataType().name())), from_to, from_to, dataSet.getId(), points, new Date());
            wellnessDataList.add(wellnessData);
            WellnessDataItem.DataTypeEnum dataTypeEnum = dataItem.getDataType();
            String dataType = WellnessDataItem.DataTypeEnum.bodyAge.name();
            if ( dataTypeEnum != null ) {
                dataType = dataTypeEnum.name();
            }
            // maxTo is passed before minFrom, the same order convertWellnessDataListAndSave uses
            // when it passes to before from.
            dataSetDao.setDataSetInDb(wellnessData.getDataSetId(), wellnessData.getBcaUserNo(), wellnessData.getMaxTo(), wellnessData.getMinFrom(), wellnessData.getGroupId(), dataItem.getInstrumentId(), Wellness.DataSource.BCA.getType(), dataType, Wellness.DataInterval.NO_INTERVAL.getType(), true);
        }

        String snapShot = null;
        if ( dataSet.getSnapshot() != null && !"".equalsIgnoreCase(dataSet.getSnapshot())) {
            // Reverses the Base64 snapshot encoding used on upload; an empty server snapshot
            // leaves the local one null.
            snapShot = new String(Base64.decode(dataSet.getSnapshot().getBytes(Charset.forName("UTF-8")), 0), Charset.forName("UTF-8"));
        }

        boolean bookMark = false;
        if ( dataSet.getBookmark() != null ) {
            bookMark = dataSet.getBookmark();
        }
        // The item count is the number of converted items, and the mode maps from the server enum
        // name through Mode.map.
        WellnessGroupData wellnessGroupData = new WellnessGroupData(dataSet.getId(), dataSet.getUserId(), null, wellnessDataList.size(), WellnessGroupData.Mode.valueOf(WellnessGroupData.Mode.map.get(dataSet.getMode().name())), new Date(dataSet.getCreatedAt()), snapShot, bookMark, wellnessDataList, new Date());
        groupDao.setGroupInDb(wellnessGroupData.getGroupDataId(), wellnessGroupData.getBcaUserNo(), null, wellnessDataList.size(), wellnessGroupData.getGroupingTime().getTime(), wellnessGroupData.getMode().getType(), true, wellnessGroupData.getBookmark(), wellnessGroupData.getSnapshot());

        return wellnessGroupData;
    }

    /**
     * 응답 받은 MinibcaDataSet 클래스를 기기의 db에 업데이트한다.
     * WellnessGroupData, WellnessData, WellnessPoint class 형태로 컨버팅하며 실패시 에러를 던진다.
     *
     * @param dataSet
     * @return
     */
    private WellnessGroupData convertMiniBcaDataSetToWellnessGroupAndUpdate(MinibcaDataSet dataSet) throws Exception {
        // Same checks and conversion as the save path, but no point or dataset rows are written;
        // only the group row is replaced.
        if (dataSet.getDataItems() == null) {
            throw new Exception("not found dataItems");
        }

        if (dataSet.getMode() == null) {
            throw new Exception("not found dataSet mode");
        }

        if (dataSet.getCreatedAt() == null) {
            throw new Exception("not found dataSet createAt");
        }

        List<WellnessData> wellnessDataList = new ArrayList<> ();
        for (WellnessDataItem dataItem : dataSet.getDataItems()) {
            if (dataItem.getCreatedAt() == null) {
                throw new Exception("not found dataItem createAt");
            }
            if (dataItem.getDataType() == null) {
                throw new Exception("not found dataItem DataType");
            }

            Date from_to = new Date(dataItem.getCreatedAt());

            List<WellnessPoint> points = new ArrayList<>();
            WellnessPoint point = new WellnessPoint(from_to, from_to, String.valueOf(dataItem.getValue()));
            points.add(point);

            WellnessData wellnessData = new WellnessData(dataItem.getUserId(), dataItem.getId(), Wellness.DataType.valueOf(Wellness.DataType.map.get(dataItem.getDataType().name())), from_to, from_to, dataSet.getId(), points, new Date());
            wellnessDataList.add(wellnessData);
        }

        String snapShot = null;
        if ( dataSet.getSnapshot() != null && !"".equalsIgnoreCase(dataSet.getSnapshot())) {
            snapShot = new String(Base64.decode(dataSet.getSnapshot().getBytes(Charset.forName("UTF-8")), 0), Charset.forName("UTF-8"));
        }

        boolean bookMark = false;
        if ( dataSet.getBookmark() != null ) {
            bookMark = dataSet.getBookmark();
        }
        WellnessGroupData wellnessGroupData = new WellnessGroupData(dataSet.getId(), dataSet.getUserId(), null, wellnessDataList.size(), WellnessGroupData.Mode.valueOf(WellnessGroupData.Mode.map.get(dataSet.getMode().name())), new Date(dataSet.getCreatedAt()), snapShot, bookMark, wellnessDataList, new Date());
        // The existing group row is removed first, then inserted again with the current bookmark,
        // snapshot and count.
        groupDao.deleteOnlyGroupTableWithId(wellnessGroupData.getGroupDataId());
        groupDao.setGroupInDb(wellnessGroupData.getGroupDataId(), wellnessGroupData.getBcaUserNo(), null, wellnessDataList.size(), wellnessGroupData.getGroupingTime().getTime(), wellnessGroupData.getMode().getType(), true, wellnessGroupData.getBookmark(), wellnessGroupData.getSnapshot());

        return wellnessGroupData;
    }

    /**
     * 억압적 동기화를 실시 한다. 측정 기록 데이터와 로컬 db 를 비교한다.
     * 로컬에만 존재하는 정보는 삭제한다.

     * @param groupDataSetList
     * @param bcaUserNo
     * @param onlySnapshot
     * @param from
     * @param to
     */
    private Set<String> groupDataSync(List<MinibcaDataSet> groupDataSetList, String bcaUserNo, boolean onlySnapshot, Date from, Date to) {
        Set<String> remoteIdSet = new HashSet<>() ;

        // A null response skips every deletion and returns an empty set. An empty response
        // removes every local group in the range.
        if ( groupDataSetList != null ) {
            // Collects the IDs the server returned.
            Set<String> localIdSet = new HashSet<>();
            for (MinibcaDataSet groupData : groupDataSetList) {
                localIdSet.add(groupData.getId());
            }

            // Local IDs come from the DAO for this user, range and snapshot flag. Example: local
            // {a, b, c}, server {b, c, d}: a is deleted, {b, c} is returned, and the caller later
            // saves d as new.
            Set<String> groupIdList = groupDao.findGroupIdListWithTimeAndSnapshot(bcaUserNo, from, to, onlySnapshot);
            for ( String localGroupId : groupIdList ) {
                if (localIdSet.contains(localGroupId)) {
                    remoteIdSet.add(localGroupId);
                } else {
                    groupDao.deleteGroupWithGroupId(localGroupId);
                }
            }
        }
        return remoteIdSet;
    }


    /**
     * Turns each statistic that has both a timestamp and a value into a local dataset row, a point
     * and a WellnessData, with the end time set by the interval; entries missing either are
     * skipped.
     */
    private List<WellnessData> convertWellnessDataListAndSave (MinibcaStatistics minibcaStatistics, Wellness.DataInterval interval, String bcaUserNo, Wellness.DataType dataType) {
        List<WellnessData> result = new ArrayList<> ();
        if ( minibcaStatistics.getItems() != null ) {

            for (MinibcaStatistic statistic : minibcaStatistics.getItems()) {
                List<WellnessPoint> points = new ArrayList<> ();
                Long fromLong = statistic.getTimestamp();
                if ( fromLong != null && statistic.getValue() != null ) {
                    Date from = new Date(fromLong);
                    Date to = new Date(fromLong);

                    if ( interval == Wellness.DataInterval.DAY ) {
                        // Example: a DAY bucket starting at T ends at T + 86,399,999; a WEEK
                        // bucket ends at T + 604,799,999.
                        to = new Date(fromLong + DAY - 1L);
                    } else if ( interval == Wellness.DataInterval.WEEK ) {
                        to = new Date(fromLong + WEEK - 1L);
                    } else if ( interval == Wellness.DataInterval.MONTH ) {
                        // Month length comes from the default calendar at the bucket start: a
                        // 30-day month ends at T + 2,591,999,999. Intervals other than day, week
                        // and month keep the end equal to the start.
                        to = new Date(fromLong);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(to);
                        to.setTime(to.getTime() + ((long) cal.getActualMaximum(Calendar.DATE)) * DAY - 1L);
                    }

                    // Statistic entries carry no server ID, so a random 30-character ID keys both
                    // the dataset row and its point, and the group ID is left empty.
                    String dataSetId = Wellness.getRandomString(30);
                    dataSetDao.setDataSetInDb(dataSetId, bcaUserNo, to, from, "", null, Wellness.DataSource.BCA.getType(), dataType.getType(), interval.getType(), true);
                    pointDao.setPointInDb(dataSetId, from, to, String.valueOf(statistic.getValue()));
                    points.add(new WellnessPoint(from, to, String.valueOf(statistic.getValue())));

                    result.add(new WellnessData(bcaUserNo, dataType, from, to, points));
                }
            }
        }
        return result;
    }

    /**
     * Shared success reply for calls whose response body is not used: a map holding result=ok.
     */
    private void callDefaultCallback (final WellnessCallback callback, final String requestTag) {
        Map<String, String> result = new ConcurrentHashMap<>();
        result.put("result", "ok");
        callback.success(result, requestTag);
    }
}
