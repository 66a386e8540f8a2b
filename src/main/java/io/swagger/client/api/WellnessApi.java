/*
 * Each method turns one wellness endpoint into a single ApiInvoker.invoke call on the shared
 * queue. The URL is built from getBasePath, with any user or receiver id escaped into the path,
 * and optional arguments are added by withQuery only when non-null. Writes send the given request
 * object as a JSON body. Calls whose reply has no model pass String.class, so the reply text is
 * delivered as it is. Results and errors come back only through the listeners.
 */
package io.swagger.client.api;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import io.swagger.client.ApiInvoker;
import io.swagger.client.model.CreateWellnessProfileImageRequest;
import io.swagger.client.model.CreateWellnessUsersRequest;
import io.swagger.client.model.CreateWellnessUsersResponse;
import io.swagger.client.model.DeviceRequest;
import io.swagger.client.model.UpdateWellnessUsersRequest;
import io.swagger.client.model.WellnessDataItems;
import io.swagger.client.model.WellnessProfileImage;
import io.swagger.client.model.WellnessUser;
import io.swagger.client.model.WellnessUsers;

/**
 * Wellness cloud calls: users, profile images, data items and push devices.
 */
public class WellnessApi {

    /** The server's base URL: the bca.server.url setting when set. */
    public String getBasePath() {
        // Read on each call, so a changed system property applies to later requests. "/wellness"
        // is appended to the property or to the default.
        return System.getProperty("bca.server.url", "https://wellness-api.example") + "/wellness";
    }

    /**
     * Shared singleton: the calls of every instance use one queue.
     */
    private final ApiInvoker apiInvoker = ApiInvoker.getInstance();

    public void listUsers(String authorization, String appKey, String type, Integer version, Response.Listener<WellnessUsers> listener, Response.ErrorListener errorListener) {
        // With type null the URL is just ".../users"; with "all" it becomes ".../users?type=all".
        apiInvoker.invoke(Method.GET, ApiInvoker.withQuery(getBasePath() + "/users", "type", type), authorization, appKey, version, null, WellnessUsers.class, listener, errorListener);
    }

    public void registerUser(String authorization, String appKey, CreateWellnessUsersRequest body, Integer version, Response.Listener<CreateWellnessUsersResponse> listener, Response.ErrorListener errorListener) {
        // The new user's id is read from the CreateWellnessUsersResponse reply.
        apiInvoker.invoke(Method.POST, getBasePath() + "/users", authorization, appKey, version, body, CreateWellnessUsersResponse.class, listener, errorListener);
    }

    public void getUser(String authorization, String appKey, String userId, Integer version, Response.Listener<WellnessUser> listener, Response.ErrorListener errorListener) {
        // escapeString keeps an id with a space or slash from changing the path: "a b" becomes
        // "a%20b".
        apiInvoker.invoke(Method.GET, getBasePath() + "/users/" + ApiInvoker.escapeString(userId), authorization, appKey, version, null, WellnessUser.class, listener, errorListener);
    }

    public void updateUser(String authorization, String appKey, String userId, UpdateWellnessUsersRequest body, Integer version, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The reply is delivered as text, because String.class bypasses JSON parsing.
        apiInvoker.invoke(Method.PUT, getBasePath() + "/users/" + ApiInvoker.escapeString(userId), authorization, appKey, version, body, String.class, listener, errorListener);
    }

    public void deleteUser(String authorization, String appKey, String userId, Integer version, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        apiInvoker.invoke(Method.DELETE, getBasePath() + "/users/" + ApiInvoker.escapeString(userId), authorization, appKey, version, null, String.class, listener, errorListener);
    }

    public void getProfileImage(String authorization, String appKey, String userId, Integer version, Long updatedAt, Response.Listener<WellnessProfileImage> listener, Response.ErrorListener errorListener) {
        // The id is escaped before withQuery runs, so it cannot contribute a '?' that would change
        // the separator. updatedAt is added only when non-null.
        apiInvoker.invoke(Method.GET, ApiInvoker.withQuery(getBasePath() + "/users/" + ApiInvoker.escapeString(userId) + "/image", "updatedAt", updatedAt), authorization, appKey, version, null, WellnessProfileImage.class, listener, errorListener);
    }

    public void registerProfileImage(String authorization, String appKey, CreateWellnessProfileImageRequest body, Integer version, Response.Listener<WellnessProfileImage> listener, Response.ErrorListener errorListener) {
        // The user is named by the body's userId, not in the path, unlike the read and delete
        // image calls.
        apiInvoker.invoke(Method.POST, getBasePath() + "/images", authorization, appKey, version, body, WellnessProfileImage.class, listener, errorListener);
    }

    public void deleteProfileImage(String authorization, String appKey, String userId, Integer version, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        apiInvoker.invoke(Method.DELETE, getBasePath() + "/users/" + ApiInvoker.escapeString(userId) + "/image", authorization, appKey, version, null, String.class, listener, errorListener);
    }

    public void listDataItems(String authorization, String appKey, String userId, String dataType, Integer version, String type, Response.Listener<WellnessDataItems> listener, Response.ErrorListener errorListener) {
        // Two optional filters; when both are null, no query string is added.
        apiInvoker.invoke(Method.GET, ApiInvoker.withQuery(getBasePath() + "/users/" + ApiInvoker.escapeString(userId) + "/items", "dataType", dataType, "type", type), authorization, appKey, version, null, WellnessDataItems.class, listener, errorListener);
    }

    public void registerDevice(String authorization, String appKey, DeviceRequest body, Integer version, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // registerDevice and updateDevice use the same path and body type and differ only in POST
        // versus PUT.
        apiInvoker.invoke(Method.POST, getBasePath() + "/devices", authorization, appKey, version, body, String.class, listener, errorListener);
    }

    public void updateDevice(String authorization, String appKey, DeviceRequest body, Integer version, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        apiInvoker.invoke(Method.PUT, getBasePath() + "/devices", authorization, appKey, version, body, String.class, listener, errorListener);
    }

    public void deleteDevice(String authorization, String appKey, String receiverId, Integer version, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Removal is keyed by receiverId in the path, not by the device id.
        apiInvoker.invoke(Method.DELETE, getBasePath() + "/devices/" + ApiInvoker.escapeString(receiverId), authorization, appKey, version, null, String.class, listener, errorListener);
    }
}
