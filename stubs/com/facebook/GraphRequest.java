// Stand-in for the Facebook SDK (login through the Facebook app or site, which cannot be had
// here): only the members the app calls; the login answers success with a stand-in token.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Graph API request. The stand-in Graph answers for the token it is sent: a GET of
 * token_for_business gives a business token derived from it, a DELETE of permissions succeeds;
 * without a token it answers error 190 (OAuthException). The answer arrives on the main thread.
 */
public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(answer()));
    }

    private GraphResponse answer() {
        if (accessToken == null) {
            return new GraphResponse(null, new FacebookRequestError(190, "An active access token must be used"));
        }
        try {
            JSONObject json = new JSONObject();
            if (httpMethod == HttpMethod.DELETE) {
                json.put("success", true);
            } else if (graphPath.contains("token_for_business")) {
                json.put("token_for_business", "biz-" + Integer.toHexString(accessToken.getToken().hashCode()));
            }
            return new GraphResponse(json, null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(1, e.getMessage()));
        }
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
