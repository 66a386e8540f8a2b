// Stand-in for Google Play services (a host program on the phone, whose client library is not
// served here): only the members the app calls, so that its Google code runs without the host.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.HashSet;
import java.util.Set;

/** Subscriptions to background recording; a repeated one answers -5001 (already subscribed). */
public class RecordingApi {
    private static final int SUCCESS_ALREADY_SUBSCRIBED = -5001;
    private static final Set<DataType> subscribed = new HashSet<>();

    public PendingResult<Status> subscribe(GoogleApiClient client, DataSource dataSource) {
        return subscribe(client, dataSource.getDataType());
    }

    public synchronized PendingResult<Status> subscribe(GoogleApiClient client, DataType dataType) {
        return PendingResults.immediatePendingResult(new Status(subscribed.add(dataType) ? 0 : SUCCESS_ALREADY_SUBSCRIBED));
    }
}
