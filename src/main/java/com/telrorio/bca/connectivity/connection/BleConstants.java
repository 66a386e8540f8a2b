package com.telrorio.bca.connectivity.connection;

import java.util.UUID;

public class BleConstants {
    /**
     * These are public mutable statics, so a change affects every later reader.
     */
    public static int connectTimeout = 10000;   // 연결 대기
    public static int scanTimeout = 15000;      // 스캔 대기

    public static int maxRetryCount = 2;        // 최대 재접속 회수

    public static final UUID serviceUuid = UUID.fromString("6e500000-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * Shares the service UUID's base and differs only in the first field.
     */
    public static final UUID characteristicUuid = UUID.fromString("6e500006-b5a3-f393-e0a9-e50e24dcca9e");

    // write 결과값
    public enum WriteResult {
        WRITE_SUCCESS(0x0),                             // write 값 전송 성공
        WRITE_FAIL(0x1),                                // write 값 전송 실패
        WRITE_CALLBACK_CALLED(0x2),                     // write 콜백 호출됨
        /**
         * Codes are not contiguous: the timeout is 0xC, which is 12.
         */
        WRITE_CALLBACK_TIMEOUT(0xC);                    // write 콜백 시간 초과

        private int code = 0;

        WriteResult(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }


    // 연결 리스너 상태 변화값
    public enum ConnectionState {
        /**
         * Reported through ConnectionStateListener. The pre-connection failures arrive with a null
         * gatt.
         */
        CONNECTED,                      // 연결됨
        DISCONNECTED,                   // 연결 끊김

        REACH_MAX_RETRY_COUNT,          // 재접속 시도 횟수 초과
        CONNECTION_TIMEOUT,             // 연결 시간 초과
        SCAN_TIME_OUT,                  // 스캔 시간 초과
        GATT_ERROR,                     // GATT_ERROR 발생

        CONNECTED_N_SERVICE_DISCOVERED,         // Service discovered on connected device
        CONNECTED_N_CHAR_NOT_DISCOVERED,        // Characteristic isn't discovered for connected device
        CONNECTED_N_SERVICE_NOT_DISCOVERED,     // Service isn't discovered on connected device
        BLUETOOTH_NOT_SET_UP,                   // Bluetooth 사용 불가 상태 또는 스캔 시작 실패
        INTERNAL_ERROR_SERVICE_DISCOVERED,      // 서비스 탐색 결과 status 오류

        NONE
    }
}
