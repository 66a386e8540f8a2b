/*
 * Calls an OAuth gateway through Retrofit from static methods: reading server time, trading an
 * authorization code or refresh token for tokens, checking a token and reading the account
 * profile. initOAuthService stores a ServiceInfo and clears applicationKey, and the next network
 * call builds the client lazily in setApplication. All callers then share that client through
 * static fields. Each signed operation first fetches the server date, then signs the request path
 * plus that date and sends key, signature and date as headers. Replies are converted to field-name
 * maps for EmpCallback.success, and every error path ends in EmpCallback.fail.
 */
package com.lge.emplibrary;

import android.util.Base64;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

public class EmpProxy {
    /**
     * One JCA algorithm name is used for both the SecretKeySpec and Mac.getInstance in
     * getSignature, so the key and the MAC always agree.
     */
    private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

    private static final String APPKEY_HEADER = "x-lge-appkey";

    /**
     * Header carrying the Base64 HMAC from getSignature. The server can only match it when the
     * same path, query and date are used for signing as are sent.
     */
    private static final String SIGNATURE_HADER = "x-lge-oauth-signature";

    /**
     * Header carrying the server date that was mixed into the signature. Each signed call sends
     * the exact string it signed with.
     */
    private static final String DATE_HADER = "x-lge-oauth-date";

    private static final String AUTHORIZATION_HEADER = "Authorization";

    private static final String FORM_URL_ENCODING_HEADER = "Content-Type: application/x-www-form-urlencoded";

    private static final String ACCEPT_APPLICATION_JSON = "Accept: application/json";

    /**
     * Value of grant_type for the code exchange. getTokenWithCode also spells it literally inside
     * the signed URL, so the two must change together.
     */
    private static final String AUTHORIZATION_CODE = "authorization_code";

    /**
     * Used both as the parameter key and as the grant_type value in getTokenWithRefreshToken.
     */
    private static final String REFRESH_TOKEN = "refresh_token";

    /**
     * Serves both as the Retrofit POST path and as the start of the signed string, so the request
     * and the signature refer to the same path.
     */
    private static final String GET_TOKEN_URL = "/oauth/1.0/oauth2/token";

    private static final String CHECK_TOKEN_URL = "/oauth/1.0/token";

    private static final String DATETIME_URL = "/oauth/1.0/datetime";

    private static final String GET_PROFILE_URL = "/oauth/1.0/users/profile";

    private static final String SERVICE_LIST = "svc_list";

    private static final String TAG = EmpProxy.class.getSimpleName();

    /**
     * Set by initOAuthService and read by setApplication. It must be non-null before the first
     * network call, because setApplication dereferences it.
     */
    private static ServiceInfo serviceInfo;

    /**
     * Null means the client is not built yet. Every public network method checks it and runs
     * setApplication, and initOAuthService resets it to force a rebuild with new settings.
     */
    private static String applicationKey;

    /**
     * HMAC key taken from serviceInfo. getSignature turns it into bytes with the platform default
     * charset.
     */
    private static String secretKey;

    /**
     * Sent as the redirect_uri parameter and, URL-encoded, placed in the signed string of the code
     * exchange.
     */
    private static String redirectUri;

    /**
     * Retrofit proxy bound to the base URL chosen in setApplication. It is shared by all static
     * calls until the next rebuild.
     */
    private static OAuthService oauthService;

    private static void setApplication() {
        String mode = "https://qa-%s.oauth-gateway.example";
        // choose the QA or production host for the service country
        switch (serviceInfo.getDevelopmentMode()) {
            case "QA" :
                mode = "https://qa-%s.oauth-gateway.example";
                // Locale.ROOT keeps lowercasing independent of the device locale. Under a Turkish
                // default locale, for example, "I" would otherwise not become the plain "i" a host
                // name needs.
                mode = mode.replace("%s", serviceInfo.getCountry().toLowerCase(Locale.ROOT));
                break;

            case "OP" :
                mode = "https://%s.oauth-gateway.example";
                mode = mode.replace("%s", serviceInfo.getCountry().toLowerCase(Locale.ROOT));
                break;
        }

        // A local stand-in of the gateway, when one is set, replaces the host.
        mode = System.getProperty("bca.server.url", mode);

        applicationKey = serviceInfo.getApplicationKey();

        secretKey = serviceInfo.getSecretKey();

        redirectUri = serviceInfo.getRedirectUri();

        // The Gson converter fills the static response classes below by matching JSON keys to
        // their field names.
        Retrofit emp = new Retrofit.Builder().baseUrl(mode)
                                             .addConverterFactory(GsonConverterFactory.create())
                                             .build();

        oauthService = emp.create(OAuthService.class);
    }

    // HMAC-SHA1 over "<path>\n<server date>", Base64 encoded without line wrapping
    private static String getSignature(final String url, final String realDate) {
        // Stays null when the Mac cannot be created or initialised; the exception is only printed
        // and null is returned to the caller.
        String signature = null;

        // Example: for getAccountInfo this is "/oauth/1.0/users/profile", a newline, then the date
        // string the datetime call returned.
        String stringToSign = url + "\n" + realDate;

        // String.getBytes() without an argument uses the platform default charset, both here for
        // the key and below for the signed text.
        javax.crypto.SecretKey signingKey = new SecretKeySpec(secretKey.getBytes(), HMAC_SHA1_ALGORITHM);
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance(HMAC_SHA1_ALGORITHM);
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(stringToSign.getBytes());
            signature = Base64.encodeToString(rawHmac, Base64.NO_WRAP);
            EmpLog.d(TAG, String.format("signature:= %s", signature));

            EmpLog.d(TAG, String.format("String to sign(%s) %n", stringToSign));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signature;
    }

    /**
     * Copies every field declared directly on the object's runtime class into a map keyed by field
     * name. Callers therefore see Java field names such as access_token or userNumber as keys, and
     * fields missing from the JSON appear with null values. Inherited fields are not read. If
     * reading a field throws, the loop stops and the partly filled map is still returned.
     */
    private static Map converObjectToMap(Object object) {
        Map<String, Object> map = new HashMap<String, Object>();
        Field[] fields = null;

        try {
            fields = object.getClass().getDeclaredFields();
            for (int i = 0; i <= fields.length - 1; i++) {
                fields[i].setAccessible(true);
                map.put(fields[i].getName(), fields[i].get(object));
            }
        } catch (IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Fetches the server time and passes the DatetimeResponse to success as a map with keys
     * timestamp and date. It sends only the application key, with no signature.
     */
    public static void getDatetime(final EmpCallback callback) {

        // Lazily builds the client on first use after initOAuthService. If the configured
        // application key is itself null, this rebuild runs again on every call.
        if (applicationKey == null) {
            setApplication();
        }

        Call<DatetimeResponse> call = oauthService.datetime(applicationKey);

        call.enqueue(new Callback<DatetimeResponse>() {
            @Override
            public void onResponse(Call<DatetimeResponse> call, Response<DatetimeResponse> res) {
                try {

                    // The HTTP code and raw error text are reported only when the call failed and
                    // an error body exists. An unsuccessful reply without an error body falls
                    // through to the body check below.
                    if (!res.isSuccessful() && res.errorBody() != null) {
                        String errorBody = res.errorBody().string();
                        callback.fail(res.code(), errorBody);
                    } else {
                        DatetimeResponse response = res.body();

                        // An empty body, including that fall-through case, is reported as
                        // EMP_SERVER_INTERNAL_ERROR rather than passed on.
                        if (response == null) {
                            callback.fail(ErrorCode.EMP_SERVER_INTERNAL_ERROR, "Server Internal Error");
                        } else {
                            Map datetimeInfo = converObjectToMap(response);
                            Log.i(TAG, "Response (contains request infos):");
                            Log.i(TAG, "getTokenWithCode-success = " + datetimeInfo.toString());

                            callback.success(datetimeInfo);
                        }
                    }
                } catch (Exception e) {
                    callback.fail(ErrorCode.EMP_SERVER_INTERNAL_ERROR, "Server Internal Error : " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<DatetimeResponse> call, Throwable t) {
                EmpLog.i(TAG, "onFailure");
                EmpLog.i(TAG, t.getMessage());
                // UnknownHostException, which arises when the host name cannot be resolved, maps
                // to NETWORK_ERROR. Any other transport failure becomes EMP_SERVER_INTERNAL_ERROR
                // with the throwable's message.
                if (t instanceof UnknownHostException) {
                    callback.fail(ErrorCode.NETWORK_ERROR, "Network error");
                } else {
                    callback.fail(ErrorCode.EMP_SERVER_INTERNAL_ERROR, "Server Internal Error : " + t.getMessage());
                }
            }
        });
    }

    /**
     * Exchanges the value under "code" in parameters for tokens through two chained asynchronous
     * calls: first the server date, then a signed POST to GET_TOKEN_URL carrying code,
     * redirect_uri and grant_type. Success delivers a map with keys access_token, refresh_token,
     * expires_in and oauth2_backend_url. The callback fires at most once per path.
     */
    public static void getTokenWithCode(final Map<String, String> parameters, final EmpCallback callback) {

        if (applicationKey == null) {
            setApplication();
        }

        Call<DatetimeResponse> call = oauthService.datetime(applicationKey);

        call.enqueue(new Callback<DatetimeResponse>() {
            @Override
            public void onResponse(Call<DatetimeResponse> call, Response<DatetimeResponse> res) {
                try {

                    if (!res.isSuccessful() && res.errorBody() != null) {
                        String errorBody = res.errorBody().string();
                        callback.fail(res.code(), errorBody);
                    } else {
                        DatetimeResponse response = res.body();
                        // The same date string feeds both the signature and the date header, so
                        // they match. This line reads the body without a null check, so an empty
                        // body throws here and the outer catch reports EMP_SERVER_INTERNAL_ERROR.
                        String date = response.date;

                        Map<String, String> params = new HashMap<>();
                        // A missing "code" key yields null, which is put into the request
                        // parameters and the signed string as is.
                        String code = parameters.get("code");
                        params.put("code", code);
                        params.put("redirect_uri", redirectUri);
                        params.put("grant_type", AUTHORIZATION_CODE);

                        String url = null;
                        try {
                            url = GET_TOKEN_URL + "?code=" + code + "&grant_type=authorization_code&redirect_uri=" + URLEncoder.encode(redirectUri, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        Call<GetTokenResponse> tmp = oauthService.getTokenWithCode(applicationKey, getSignature(url, date), date, params);

                        // Logs the built request body before sending. Any exception from it is
                        // caught by the outer catch and reported as EMP_SERVER_INTERNAL_ERROR.
                        Log.i(TAG, tmp.request().body().toString());

                        // The inner callbacks use the same error mapping as the datetime step, so
                        // the caller sees a single success or fail whichever step breaks.
                        tmp.enqueue(new Callback<GetTokenResponse>() {
                            @Override
                            public void onResponse(Call<GetTokenResponse> call, Response<GetTokenResponse> res) {
                                try {
                                    Log.i(TAG, "Response status code: " + res.code());

                                    if (!res.isSuccessful() && res.errorBody() != null) {
                                        String errorBody = res.errorBody().string();
                                        callback.fail(res.code(), errorBody);
                                    } else {
                                        GetTokenResponse response = res.body();

                                        if (response == null) {
                                            callback.fail(ErrorCode.EMP_SERVER_INTERNAL_ERROR, "Server Internal Error");
                                        } else {
                                            Map tokenInfo = converObjectToMap(response);
                                            Log.i(TAG, "Response (contains request infos):");
                                            Log.i(TAG, "getTokenWithCode-success");

                                            callback.success(tokenInfo);
                                        }
                                    }
                                } catch (Exception e) {
                                    callback.fail(ErrorCode.EMP_SERVER_INTERNAL_ERROR, "Server Internal Error : " + e.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(Call<GetTokenResponse> call, Throwable t) {
                                EmpLog.i(TAG, "onFailure");
                                EmpLog.i(TAG, t.getMessage());
                                if (t instanceof UnknownHostException) {
                                    callback.fail(ErrorCode.NETWORK_ERROR, "Network error");
                                } else {
                                    callback.fail(ErrorCode.EMP_SERVER_INTERNAL_ERROR, "Server Internal Error : " + t.getMessage());
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    callback.fail(ErrorCode.EMP_SERVER_INTERNAL_ERROR, "Server Internal Error : " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<DatetimeResponse> call, Throwable t) {
                EmpLog.i(TAG, "onFailure");
                EmpLog.i(TAG, t.getMessage());
                if (t instanceof UnknownHostException) {
                    callback.fail(ErrorCode.NETWORK_ERROR, "Network error");
                } else {
                    callback.fail(ErrorCode.EMP_SERVER_INTERNAL_ERROR, "Server Internal Error : " + t.getMessage());
                }
            }
        });
    }

    /**
     * Renews tokens from a refresh token using the same two-step pattern as getTokenWithCode:
     * server date first, then a signed POST to GET_TOKEN_URL. The success map has the same four
     * token keys.
     */
    public static void getTokenWithRefreshToken(final String refreshToken, final EmpCallback callback) {

        if (applicationKey == null) {
            setApplication();
        }

        Call<DatetimeResponse> call = oauthService.datetime(applicationKey);

        call.enqueue(new Callback<DatetimeResponse>() {
            @Override
            public void onResponse(Call<DatetimeResponse> call, Response<DatetimeResponse> res) {
                try {

                    if (!res.isSuccessful() && res.errorBody() != null) {
                        String errorBody = res.errorBody().string();
                        callback.fail(res.code(), errorBody);
                    } else {
                        DatetimeResponse response = res.body();
                        // As in getTokenWithCode, the body is read without a null check. An empty
                        // reply ends in the outer catch with EMP_SERVER_INTERNAL_ERROR.
                        String date = response.date;

                        Map<String, String> params = new HashMap<>();
                        params.put(REFRESH_TOKEN, refreshToken);
                        params.put("grant_type", REFRESH_TOKEN);

                        // Here the signed order is grant_type first, then refresh_token, and the
                        // token is inserted without encoding. Example: token "r1" signs
                        // "/oauth/1.0/oauth2/token?grant_type=refresh_token&refresh_token=r1".
                        String url = GET_TOKEN_URL + "?grant_type=refresh_token&refresh_token=" + refreshToken;

                        oauthService.getTokenWithRefreshToken(applicationKey, getSignature(url, date), date, params).enqueue(new Callback<GetTokenResponse>() {
                            @Override
                            public void onResponse(Call<GetTokenResponse> call, Response<GetTokenResponse> res) {
                                try {
                                    Log.i(TAG, "Response status code: " + res.code());

                                    if (!res.isSuccessful() && res.errorBody() != null) {
                                        String errorBody = res.errorBody().string();
                                        callback.fail(res.code(), errorBody);
                                    } else {
                                        GetTokenResponse response = res.body();

                                        if (response == null) {
                                            callback.fail(ErrorCode.EMP_SERVER_INTERNAL_ERROR, "Server Internal Error");
                                        } else {
                                            Map tokenInfo = converObjectToMap(response);
                                            Log.i(TAG, "Response (contains request infos):");
                                            Log.i(TAG, "getTokenWithRefreshToken-success");

                                            callback.success(tokenInfo);
                                        }
                                    }
                                } catch (Exception e) {
                                    callback.fail(ErrorCode.EMP_SERVER_INTERNAL_ERROR, "Server Internal Error : " + e.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(Call<GetTokenResponse> call, Throwable t) {
                                EmpLog.i(TAG, "onFailure");
                                EmpLog.i(TAG, t.getMessage());
                                if (t instanceof UnknownHostException) {
                                    callback.fail(ErrorCode.NETWORK_ERROR, "Network error");
                                } else {
                                    callback.fail(ErrorCode.EMP_SERVER_INTERNAL_ERROR, "Server Internal Error : " + t.getMessage());
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    callback.fail(ErrorCode.EMP_SERVER_INTERNAL_ERROR, "Server Internal Error : " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<DatetimeResponse> call, Throwable t) {
                EmpLog.i(TAG, "onFailure");
                EmpLog.i(TAG, t.getMessage());
                if (t instanceof UnknownHostException) {
                    callback.fail(ErrorCode.NETWORK_ERROR, "Network error");
                } else {
                    callback.fail(ErrorCode.EMP_SERVER_INTERNAL_ERROR, "Server Internal Error : " + t.getMessage());
                }
            }
        });
    }

    /**
     * Checks an access token, sent as "Bearer <token>" in the Authorization header, after fetching
     * the server date. A non-empty svcList selects the overload that adds the svc_list query and
     * includes it in the signature. Success delivers a map with keys user_number and account_type.
     */
    public static void checkToken(final String token, final String svcList, final EmpCallback callback) {

        if (applicationKey == null) {
            setApplication();
        }

        Call<DatetimeResponse> call = oauthService.datetime(applicationKey);

        call.enqueue(new Callback<DatetimeResponse>() {
            @Override
            public void onResponse(Call<DatetimeResponse> call, Response<DatetimeResponse> res) {
                try {

                    if (!res.isSuccessful() && res.errorBody() != null) {
                        String errorBody = res.errorBody().string();
                        callback.fail(res.code(), errorBody);
                    } else {
                        DatetimeResponse response = res.body();
                        String date = response.date;

                        Call<CheckTokenResponse> tmp;
                        // Comparing against the empty string is only true for "", so null and ""
                        // both take the plain path. Example: svcList "a,b" signs
                        // "/oauth/1.0/token?svc_list=a,b".
                        if (svcList != null && !"".equalsIgnoreCase(svcList)) {
                            String signature = getSignature(CHECK_TOKEN_URL + "?" + SERVICE_LIST + "=" + svcList, date);
                            tmp = oauthService.checkToken(applicationKey, signature, date, "Bearer " + token, svcList);
                        } else {
                            String signature = getSignature(CHECK_TOKEN_URL, date);
                            tmp = oauthService.checkToken(applicationKey, signature, date, "Bearer " + token);
                        }
                        tmp.enqueue(new Callback<CheckTokenResponse>() {
                            @Override
                            public void onResponse(Call<CheckTokenResponse> call, Response<CheckTokenResponse> res) {
                                try {
                                    EmpLog.i(TAG, "jordan-Response status code: " + res.code());

                                    if (!res.isSuccessful() && res.errorBody() != null) {
                                        String errorBody = res.errorBody().string();
                                        callback.fail(res.code(), errorBody);
                                    } else {
                                        CheckTokenResponse response = res.body();

                                        if (response == null) {
                                            callback.fail(ErrorCode.EMP_SERVER_INTERNAL_ERROR, "Server Internal Error");
                                        } else {
                                            Map checkTokenInfo = converObjectToMap(response);
                                            EmpLog.i(TAG, "Response (contains request infos):");
                                            EmpLog.i(TAG, "checkToken-succuess = " + checkTokenInfo.toString());

                                            callback.success(checkTokenInfo);
                                        }
                                    }
                                } catch (Exception e) {
                                    callback.fail(ErrorCode.EMP_SERVER_INTERNAL_ERROR, "Server Internal Error : " + e.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(Call<CheckTokenResponse> call, Throwable t) {
                                EmpLog.i(TAG, "onFailure");
                                EmpLog.i(TAG, t.getMessage());
                                if (t instanceof UnknownHostException) {
                                    callback.fail(ErrorCode.NETWORK_ERROR, "Network error");
                                } else {
                                    callback.fail(ErrorCode.EMP_SERVER_INTERNAL_ERROR, "Server Internal Error : " + t.getMessage());
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    callback.fail(ErrorCode.EMP_SERVER_INTERNAL_ERROR, "Server Internal Error : " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<DatetimeResponse> call, Throwable t) {
                EmpLog.i(TAG, "onFailure");
                EmpLog.i(TAG, t.getMessage());
                if (t instanceof UnknownHostException) {
                    callback.fail(ErrorCode.NETWORK_ERROR, "Network error");
                } else {
                    callback.fail(ErrorCode.EMP_SERVER_INTERNAL_ERROR, "Server Internal Error : " + t.getMessage());
                }
            }
        });
    }

    /**
     * Reads the profile for a bearer token after fetching the server date, signing only the bare
     * profile path. The reply is reshaped into an AccountInfo before it is mapped.
     */
    public static void getAccountInfo(final String token, final EmpCallback callback) {

        if (applicationKey == null) {
            setApplication();
        }

        Call<DatetimeResponse> call = oauthService.datetime(applicationKey);

        call.enqueue(new Callback<DatetimeResponse>() {
            @Override
            public void onResponse(Call<DatetimeResponse> call, Response<DatetimeResponse> res) {
                try {

                    if (!res.isSuccessful() && res.errorBody() != null) {
                        String errorBody = res.errorBody().string();
                        callback.fail(res.code(), errorBody);
                    } else {
                        DatetimeResponse response = res.body();
                        String date = response.date;

                        String signature = getSignature(GET_PROFILE_URL, date);
                        Call<GetProfileResponse> tmp = oauthService.getProfile(applicationKey, signature, date, "Bearer " + token);
                        EmpLog.i(TAG, "get account");
                        tmp.enqueue(new Callback<GetProfileResponse>() {
                            @Override
                            public void onResponse(Call<GetProfileResponse> call, Response<GetProfileResponse> res) {
                                try {
                                    EmpLog.i(TAG, "Response status code: " + res.code());

                                    if (!res.isSuccessful() && res.errorBody() != null) {
                                        String errorBody = res.errorBody().string();
                                        callback.fail(res.code(), errorBody);
                                    } else {
                                        GetProfileResponse response = res.body();

                                        if (response == null) {
                                            callback.fail(ErrorCode.EMP_SERVER_INTERNAL_ERROR, "Server Internal Error");
                                        } else {
                                            // Converting to AccountInfo first means the map keys
                                            // are AccountInfo field names (userNumber, account,
                                            // firstName and so on) rather than the profile's JSON
                                            // names. An exception inside the conversion is
                                            // reported through the catch below.
                                            Map accountInfo = converObjectToMap(convertProfileToAccountInfo(response));

                                            EmpLog.i(TAG, "getAccountInfo-success = " + accountInfo.toString());

                                            callback.success(accountInfo);
                                        }
                                    }
                                } catch (Exception e) {
                                    callback.fail(ErrorCode.EMP_SERVER_INTERNAL_ERROR, "Server Internal Error : " + e.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(Call<GetProfileResponse> call, Throwable t) {
                                EmpLog.i(TAG, "onFailure");
                                EmpLog.i(TAG, t.getMessage());
                                if (t instanceof UnknownHostException) {
                                    callback.fail(ErrorCode.NETWORK_ERROR, "Network error");
                                } else {
                                    callback.fail(ErrorCode.EMP_SERVER_INTERNAL_ERROR, "Server Internal Error : " + t.getMessage());
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    callback.fail(ErrorCode.EMP_SERVER_INTERNAL_ERROR, "Server Internal Error : " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<DatetimeResponse> call, Throwable t) {
                EmpLog.i(TAG, "onFailure");
                EmpLog.i(TAG, t.getMessage());
                if (t instanceof UnknownHostException) {
                    callback.fail(ErrorCode.NETWORK_ERROR, "Network error");
                } else {
                    callback.fail(ErrorCode.EMP_SERVER_INTERNAL_ERROR, "Server Internal Error : " + t.getMessage());
                }
            }
        });
    }

    /**
     * Only stores the settings and clears applicationKey, with no network work. The next public
     * call rebuilds the client, so this must be called before any other public method here and
     * again whenever the settings change.
     */
    public static void initOAuthService(final ServiceInfo serviceInfo) {
        EmpProxy.serviceInfo = serviceInfo;
        applicationKey = null;
    }

    /**
     * Flattens a profile reply into AccountInfo. User number, ID type and display ID are copied as
     * received and may be null. Names, country and birth date are URL-decoded, and each defaults
     * to "" when absent.
     */
    private static AccountInfo convertProfileToAccountInfo(GetProfileResponse account) {

        // userIDList must be non-null with at least one entry. Otherwise this throws, and
        // getAccountInfo's catch reports EMP_SERVER_INTERNAL_ERROR.
        UserIDList firstUserId = account.account.userIDList.get(0);
        EmpLog.i(TAG, String.format("firstUserId = %s", firstUserId.toString()));

        String thirdPartyID = null;
        if (firstUserId.thirdPartyIDList != null) {
            // Only the first third-party entry is used. A null list leaves thirdPartyID null,
            // while an empty list throws.
            thirdPartyID = firstUserId.thirdPartyIDList.get(0).thirdPartyID;
        }

        String userNumber = account.account.userNo;
        String accountType = account.account.userIDType;
        String account2 = account.account.displayUserID;

        String firstName = "";
        String lastName = "";
        String country = "";
        String dateOfBirth = "";
        String age = "";

        // Decoding turns "%20" and "+" into spaces, so "A%20B" becomes "A B". Age is copied
        // without decoding.
        try {
            if (account.account.firstName != null) {
                firstName = URLDecoder.decode(account.account.firstName, "UTF-8");
            } else {
                EmpLog.d(TAG, "account does not have firstName");
            }
            if (account.account.lastName != null) {
                lastName = URLDecoder.decode(account.account.lastName, "UTF-8");
            } else {
                EmpLog.d(TAG, "account does not have firstName");
            }
            if (account.account.country != null) {
                country = URLDecoder.decode(account.account.country, "UTF-8");
            }
            if (account.account.dateOfBirth != null) {
                dateOfBirth = URLDecoder.decode(account.account.dateOfBirth, "UTF-8");
            }
            if (account.account.age != null) {
                age = account.account.age;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The constructor takes lastName before firstName, and the arguments follow that order.
        return new AccountInfo(userNumber, account2, accountType, thirdPartyID, lastName, firstName, country, dateOfBirth, age);
    }

    public interface OAuthService {
        @Headers({ACCEPT_APPLICATION_JSON, FORM_URL_ENCODING_HEADER})
        @POST(GET_TOKEN_URL)
        Call<GetTokenResponse> getTokenWithCode(@Header(APPKEY_HEADER) String appKey,
                                                @Header(SIGNATURE_HADER) String signature,
                                                @Header(DATE_HADER) String date,
                                                @QueryMap Map<String, String> params);

        @Headers({ACCEPT_APPLICATION_JSON, FORM_URL_ENCODING_HEADER})
        @POST(GET_TOKEN_URL)
        Call<GetTokenResponse> getTokenWithRefreshToken(@Header(APPKEY_HEADER) String appKey,
                                                        @Header(SIGNATURE_HADER) String signature,
                                                        @Header(DATE_HADER) String date,
                                                        @QueryMap Map<String, String> params);

        /**
         * Overload without the service list. It must be paired with a signature over the bare
         * CHECK_TOKEN_URL.
         */
        @Headers(ACCEPT_APPLICATION_JSON)
        @GET(CHECK_TOKEN_URL)
        Call<CheckTokenResponse> checkToken(@Header(APPKEY_HEADER) String appKey,
                                            @Header(SIGNATURE_HADER) String signature,
                                            @Header(DATE_HADER) String date,
                                            @Header(AUTHORIZATION_HEADER) String token);

        /**
         * Overload that appends svc_list as a query parameter. It must be paired with a signature
         * that includes "?svc_list=<value>".
         */
        @Headers(ACCEPT_APPLICATION_JSON)
        @GET(CHECK_TOKEN_URL)
        Call<CheckTokenResponse> checkToken(@Header(APPKEY_HEADER) String appKey,
                                            @Header(SIGNATURE_HADER) String signature,
                                            @Header(DATE_HADER) String date,
                                            @Header(AUTHORIZATION_HEADER) String token,
                                            @Query(SERVICE_LIST) String svcList);

        /**
         * Carries only the application key and no signature, because this call supplies the date
         * that every signature needs.
         */
        @Headers(ACCEPT_APPLICATION_JSON)
        @GET(DATETIME_URL)
        Call<DatetimeResponse> datetime(@Header(APPKEY_HEADER) String appKey);

        @Headers(ACCEPT_APPLICATION_JSON)
        @GET(GET_PROFILE_URL)
        Call<GetProfileResponse> getProfile(@Header(APPKEY_HEADER) String appKey,
                                            @Header(SIGNATURE_HADER) String signature,
                                            @Header(DATE_HADER) String date,
                                            @Header(AUTHORIZATION_HEADER) String token);
    }

    /**
     * Gson fills both fields from the JSON keys timestamp and date. date is the string every
     * signed call signs and echoes in its header.
     */
    static class DatetimeResponse {
        String timestamp;
        String date;
    }

    /**
     * Field names equal the JSON keys and are also the map keys callers receive. expires_in is
     * kept as a string, not a number.
     */
    static class GetTokenResponse {
        String access_token;
        String refresh_token;
        String expires_in;
        String oauth2_backend_url;
    }

    /**
     * Its two fields become the user_number and account_type keys of checkToken's success map.
     */
    static class CheckTokenResponse {
        String user_number;
        String account_type;
    }

    static class GetProfileResponse {
        Account account;
    }

    /**
     * Field names must match the profile JSON keys for Gson to fill them.
     * convertProfileToAccountInfo reads all of them except gender, which is parsed but not copied.
     */
    static class Account {
        String userNo;
        String userIDType;
        String displayUserID;
        String age;
        String country;
        String firstName;
        String gender;
        String lastName;
        String dateOfBirth;
        List<UserIDList> userIDList;
    }

    /**
     * Only the thirdPartyIDList list is read by convertProfileToAccountInfo, and only its first
     * entry.
     */
    static class UserIDList {
        List<LgeIDList> lgeIDList;
        List<ThirdPartyIDList> thirdPartyIDList;
    }

    static class LgeIDList {
        String lgeIDType;
        String userID;
        String usimNo;
    }

    static class ThirdPartyIDList {
        String thirdParty;
        String thirdPartyID;
    }

    /**
     * Field names become the keys of the map that getAccountInfo passes to success. Renaming a
     * field changes what callers read.
     */
    static class AccountInfo {
        String userNumber;
        String account;
        String accountType;
        String thirdPartyId;
        String lastName;
        String firstName;
        String countryCode;
        String birthDate;
        String age;

        public AccountInfo
                (       String userNumber
                        , String account
                        , String accountType
                        , String thirdPartyId
                        , String lastName
                        , String firstName
                        , String countryCode
                        , String birthDate
                        , String age
                ) {
            this.userNumber = userNumber;
            this.account = account;
            this.accountType = accountType;
            this.thirdPartyId = thirdPartyId;
            this.lastName = lastName;
            this.firstName = firstName;
            this.countryCode = countryCode;
            this.birthDate = birthDate;
            this.age = age;
        }
    }

}
