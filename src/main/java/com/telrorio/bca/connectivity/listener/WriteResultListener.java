/*
 * Receives the outcome of a BleClient.write as a BleConstants.WriteResult value.
 */
package com.telrorio.bca.connectivity.listener;

import com.telrorio.bca.connectivity.connection.BleConstants;

/**
 * Write Result Handle
 */
public interface WriteResultListener {
    void onWriteResult(BleConstants.WriteResult result);
}
