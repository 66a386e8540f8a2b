/*
 * Callback receiving a finished request's result code and its data object.
 */
package com.telrorio.bca.connectivity.module.callback;

import com.telrorio.bca.connectivity.module.ConnectionModule;

public interface ResultCallback {
    void onResult(ConnectionModule.ResultCode resultCode, Object data);
}
