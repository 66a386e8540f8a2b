package com.telrorio.bca.connectivity.listener;

import java.util.UUID;

/**
 * 연결하고자 하는 디바이스의 정보를 획득한 상태 BleClient.connect
 */
public interface DeviceMatcher {
    /**
     * Returns true for a scanned device worth pursuing. services is a single UUID, not a list.
     */
    boolean matches(String address, String manufacturer, UUID services);
}
