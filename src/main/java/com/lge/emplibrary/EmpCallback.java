/*
 * Reports an async result: response fields on success, or an error code and message.
 */
package com.lge.emplibrary;

import java.util.Map;

public interface EmpCallback {
    void success(Map<String, String> responseData);

    //error
    void fail(int errorCode, String errorMessage);
}
