/*
 * Receives each request's tag together with either its parsed JSON reply or its Volley error.
 */
package com.telrorio.bca.util.fitbit;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface FitbitCallback {

	void onSuccess(String requestTag, JSONObject response);
	void onError(String requestTag, VolleyError error);
}
