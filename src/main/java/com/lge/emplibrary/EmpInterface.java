/*
 * Declares the library's public entry points: setup from a Context, ServiceInfo and logging flag,
 * turning a URL string into a parameter map, callback-based login, login-check and account calls,
 * clearing login data, and getters for the front, token and service objects.
 */
package com.lge.emplibrary;

import android.content.Context;

import java.util.Map;

public interface EmpInterface {
    void getInitializeEmpInstance(final Context context, final ServiceInfo serviceInfo, final boolean logOutput);
    Map<String, String> parsingParameters(final String urlString) throws EmpException;
    void loginWithCode(final Map<String, String> parameters, final EmpCallback callback) throws EmpException;
    EmpFront getEmpFront();
    void checkLogin(final EmpCallback callback) throws EmpException;
    void getAccountInfo(final EmpCallback callback) throws EmpException;
    void deleteLoginInfo();
    TokensInfo getTokensInfo();
    ServiceInfo getServiceInfo();
}
