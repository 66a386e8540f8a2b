/*
 * Callback that delivers a map of named sensor values together with a serial number and a site id.
 */
package com.telrorio.bca.callback;

import com.lge.wellnesssdk.WellnessBaseCallback;

import java.util.Map;

interface SensorDataCallback extends WellnessBaseCallback {
    void onResult(Map<String, Double> map, String serialNumber, String siteId);
}
