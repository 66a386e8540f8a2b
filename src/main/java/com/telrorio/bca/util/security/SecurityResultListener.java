/*
 * Receives the security checker's result and the object delivered with it.
 */
package com.telrorio.bca.util.security;

import com.lge.securitychecker.SecurityCheckerCallbackIF;

public interface SecurityResultListener {

    void onResult(SecurityCheckerCallbackIF.Result result, Object object);

}
