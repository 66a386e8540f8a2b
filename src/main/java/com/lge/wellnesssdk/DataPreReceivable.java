/*
 * Contract for deferred fetches that report their outcome to a WellnessCallback when receive runs.
 */
package com.lge.wellnesssdk;

public interface DataPreReceivable {
	void receive(WellnessCallback callback);
}
