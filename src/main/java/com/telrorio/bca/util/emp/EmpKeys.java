/*
 * Intent extra keys shared by the EMP screens, the navigator's launch bundle and the login result.
 */
package com.telrorio.bca.util.emp;

/**
 * EMPManager Keys
 *
 */

public class EmpKeys {
    public static String userInfoKey = "UserInfo";
    public static String returnCodeKey = "returnCode";
    public static String accountTypeKey = "accountType";
    public static String accountKey = "account";
    public static String thirdPartyIdKey = "thirdPartyId";
}
