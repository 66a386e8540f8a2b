/*
 * Maps the SDK's numeric error codes to readable messages. Two parallel arrays pair each public
 * code with its private message, and a static initializer copies the pairs into a concurrent map
 * that getErrorMessage reads.
 */
package com.lge.wellnesssdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WellnessErrorCode {
    public static final int NO_SERVICE_INFO = 1000;
    private static final String NO_SERVICE_INFO_NAME = "NO_SERVICE_INFO: there is no service info";

    public static final int EMP_NO_ACCOUNT = 1001;
    private static final String EMP_NO_ACCOUNT_NAME = "EMP_NO_ACCOUNT: there is no account info";

    public static final int FITBIT_NO_ACCOUNT = 1002;
    private static final String FITBIT_NO_ACCOUNT_NAME = "FITBIT_NO_ACCOUNT: there is no account info";

    public static final int BAD_REQUEST = 1003;
    private static final String BAD_REQUEST_NAME = "BAD_REQUEST: request incorrect";

    public static final int NETWORK_ERROR = 5001;
    private static final String NETWORK_ERROR_NAME = "NETWORK_ERROR: Network is not working";

    public static final int CALLED_FROM_UI_THREAD = 6001;
    private static final String CALLED_FROM_UI_THREAD_NAME = "CALLED_FROM_UI_THREAD : method was called from the UI thread. please call in another thread";


    /**
     * Parallel to ERROR_MESSAGES: the code at index i gets the message at index i, so a new code
     * needs an entry at the same position in both arrays.
     */
    private static final int[] ERROR_CODES = {

            NO_SERVICE_INFO,
            EMP_NO_ACCOUNT,
            FITBIT_NO_ACCOUNT,
            BAD_REQUEST,
            NETWORK_ERROR,
            CALLED_FROM_UI_THREAD
    };

    private static final String[] ERROR_MESSAGES = {
            NO_SERVICE_INFO_NAME,
            EMP_NO_ACCOUNT_NAME,
            FITBIT_NO_ACCOUNT_NAME,
            BAD_REQUEST_NAME,
            NETWORK_ERROR_NAME,
            CALLED_FROM_UI_THREAD_NAME
    };

    /**
     * Filled once during class initialization and only read afterwards.
     */
    static final Map<Integer, String> CODE_TO_MESSAGE_MAP = new ConcurrentHashMap<>();

    static {
        // len is the last index, so i <= len covers all six pairs, from index 0 to 5.
        for (int i = 0, len = ERROR_CODES.length - 1; i <= len; i++) {
            CODE_TO_MESSAGE_MAP.put(ERROR_CODES[i], ERROR_MESSAGES[i]);
        }
    }

    public static String getErrorMessage(int errorCode) {
        // Unknown codes give null, e.g. 1004 has no entry.
        String msg = CODE_TO_MESSAGE_MAP.get(errorCode);
        return msg;
    }

}
