package com.lge.emplibrary;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The login library's entry point: EmpInterface over EmpProxy (OAuth gateway calls), EmpContext
 * (stored tokens) and EmpFront (web page URLs). The security checker loads it by name and hands
 * out the instance from getInstanceOnlyEmpForSecurityModule; getInitializeEmpInstance must run
 * before any other call.
 */
public class Emp implements EmpInterface {
    private static final String TAG = Emp.class.getSimpleName();

    private ServiceInfo serviceInfo;
    private EmpContext empContext;
    private EmpFront empFront;

    private Emp() {
    }

    public static Object getInstanceOnlyEmpForSecurityModule() {
        return new Emp();
    }

    /**
     * A null or unknown service info leaves getEmpFront null (EmpFront refuses it with 1000).
     */
    @Override
    public void getInitializeEmpInstance(final Context context, final ServiceInfo serviceInfo, final boolean logOutput) {
        EmpLog.sEnableLog = logOutput;
        this.serviceInfo = serviceInfo;
        EmpProxy.initOAuthService(serviceInfo);
        empContext = EmpContext.getInstance(context);
        try {
            empFront = new EmpFront(serviceInfo, empContext);
        } catch (EmpException e) {
            EmpLog.e(TAG, e.toString());
        }
    }

    /**
     * Splits a redirect query such as "code=..&state=.." (anything up to a '?' is skipped) into
     * its parameters; 1002 when there are none.
     */
    @Override
    public Map<String, String> parsingParameters(final String urlString) throws EmpException {
        Map<String, String> parameters = new HashMap<>();
        if (urlString != null) {
            for (String pair : urlString.substring(urlString.indexOf('?') + 1).split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) parameters.put(pair.substring(0, i), pair.substring(i + 1));
            }
        }
        if (parameters.isEmpty()) throw new EmpException(ErrorCode.NO_PARAMS_INTO_EMP_CALLBACK);
        return parameters;
    }

    /**
     * Trades the code for tokens, asks the gateway whose they are, stores both and reports the
     * token map.
     */
    @Override
    public void loginWithCode(final Map<String, String> parameters, final EmpCallback callback) throws EmpException {
        if (parameters == null || parameters.get("code") == null) throw new EmpException(ErrorCode.NO_PARAMS_INTO_EMP_CALLBACK);
        EmpProxy.getTokenWithCode(parameters, new EmpCallback() {
            @Override
            public void success(final Map<String, String> tokens) {
                EmpProxy.checkToken(tokens.get(EmpConfig.ACCESS_TOKEN), serviceInfo.getServiceCode(), new EmpCallback() {
                    @Override
                    public void success(Map<String, String> owner) {
                        empContext.setTokensInDb(owner.get(EmpConfig.USER_NUMBER), owner.get(EmpConfig.ACCOUNT_TYPE),
                                tokens.get(EmpConfig.ACCESS_TOKEN), tokens.get(EmpConfig.REFRESH_TOKEN),
                                Integer.valueOf(tokens.get(EmpConfig.EXPIRES_IN)), tokens.get(EmpConfig.OAUTH_URL));
                        callback.success(tokens);
                    }

                    @Override
                    public void fail(int errorCode, String errorMessage) {
                        callback.fail(errorCode, errorMessage);
                    }
                });
            }

            @Override
            public void fail(int errorCode, String errorMessage) {
                callback.fail(errorCode, errorMessage);
            }
        });
    }

    @Override
    public EmpFront getEmpFront() {
        return empFront;
    }

    /**
     * 1001 without stored tokens; an expired token is refreshed first. Reports user_number and
     * account_type.
     */
    @Override
    public void checkLogin(final EmpCallback callback) throws EmpException {
        requireTokens();
        if (!empContext.isExpired()) {
            EmpProxy.checkToken(empContext.getTokensInfo().getToken(), serviceInfo.getServiceCode(), callback);
            return;
        }
        empContext.refreshToken(new EmpCallback() {
            @Override
            public void success(Map<String, String> responseData) {
                EmpProxy.checkToken(empContext.getTokensInfo().getToken(), serviceInfo.getServiceCode(), callback);
            }

            @Override
            public void fail(int errorCode, String errorMessage) {
                callback.fail(errorCode, errorMessage);
            }
        });
    }

    /**
     * 1001 without stored tokens; otherwise the gateway's profile as an account map.
     */
    @Override
    public void getAccountInfo(final EmpCallback callback) throws EmpException {
        requireTokens();
        EmpProxy.getAccountInfo(empContext.getTokensInfo().getToken(), callback);
    }

    @Override
    public void deleteLoginInfo() {
        empContext.clear();
    }

    @Override
    public TokensInfo getTokensInfo() {
        return empContext.getTokensInfo();
    }

    @Override
    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    private void requireTokens() throws EmpException {
        if (empContext.getTokensInfo() == null) throw new EmpException(ErrorCode.NO_ACCOUNT);
    }
}
