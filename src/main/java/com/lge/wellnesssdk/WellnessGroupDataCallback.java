/*
 * Delivers a list of group records and a cookie string on success.
 */
package com.lge.wellnesssdk;

import java.util.List;

public interface WellnessGroupDataCallback extends WellnessBaseCallback {
    void success(List<WellnessGroupData> groupDataList, String cookie);
}
