// Stand-in for Google Play services (a host program on the phone, whose client library is not
// served here): only the members the app calls, so that its Google code runs without the host.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;

/** Entry points of Google Fit. */
public final class Fitness {
    public static final Api<Void> HISTORY_API = new Api<>("Fitness.HISTORY_API");
    public static final Api<Void> RECORDING_API = new Api<>("Fitness.RECORDING_API");
    public static final HistoryApi HistoryApi = new HistoryApi();
    public static final RecordingApi RecordingApi = new RecordingApi();

    private Fitness() {
    }
}
