/*
 * Package-private callback delivering named double values, an extra string and the request tag.
 */
package com.lge.wellnesssdk;

import java.util.Map;

interface FitbitCallback extends WellnessBaseCallback {
	void success(Map<String, Double> Data, String additionalData, String requestTag);
}
