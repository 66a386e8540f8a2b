package com.telrorio.bca.util.async;

import android.content.Context;

import com.lge.wellnesssdk.Wellness;
import com.lge.wellnesssdk.WellnessData;

import java.util.Date;
import java.util.List;

/**
 * Fetches wellness data of a user from Google Fit or Fitbit.
 */
public interface WellnessDataFetcher {

    /**
     * Requests recent third-party data.
     */
    void getThirdPartyData(Context context, Wellness.DataSource dataSource, Wellness.DataType dataType, boolean fromServer, String fitbitToken, WellnessResultCallback<List<WellnessData>> wellnessResultCallback);

    /**
     * Requests data between startDate and endDate at the given interval.
     */
    void fetchWellnessData(Context context, Wellness.DataSource dataSource, Date startDate, Date endDate, boolean fromServer, Wellness.DataType dataType, Wellness.DataInterval dataInterval, String fitbitToken, WellnessResultCallback<List<WellnessData>> wellnessResultCallback);
}
