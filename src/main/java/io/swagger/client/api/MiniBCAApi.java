/*
 * Each method maps one miniBCA endpoint to a single ApiInvoker.invoke call. It builds the URL from
 * getBasePath, a fixed path and, for reads and deletes, a query string from withQuery, then passes
 * the authorization, app key and version headers, the body and the reply class. Nothing is
 * returned: the result or error arrives later through the given listeners. Ids placed in paths go
 * through escapeString, and null filter arguments are left out of the query.
 */
package io.swagger.client.api;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import io.swagger.client.ApiInvoker;
import io.swagger.client.model.CreateMinibcaDataSetRequest;
import io.swagger.client.model.CreateMinibcaDataSetResponse;
import io.swagger.client.model.DeleteMinibcaDataSetResponse;
import io.swagger.client.model.GetStatRankResponse;
import io.swagger.client.model.MinibcaDataSet;
import io.swagger.client.model.MinibcaDataSets;
import io.swagger.client.model.MinibcaStatistics;
import io.swagger.client.model.UpdateMinibcaDatasetRequest;

import java.util.List;

/**
 * Wellness cloud calls for miniBCA: measurement data sets, statistics and ranks.
 */
public class MiniBCAApi {

    /** The server's base URL: the bca.server.url setting when set. */
    public String getBasePath() {
        // The system property is read on every call, so changing it affects later requests. The
        // miniBCA path is appended to either the property or the fixed default.
        return System.getProperty("bca.server.url", "https://wellness-api.example") + "/wellness/minibca";
    }

    /**
     * The shared singleton, so this class adds no queue of its own.
     */
    private final ApiInvoker apiInvoker = ApiInvoker.getInstance();

    public void registerMinibcaDataSet(String authorization, String appKey, CreateMinibcaDataSetRequest body, Integer version, Response.Listener<CreateMinibcaDataSetResponse> listener, Response.ErrorListener errorListener) {
        apiInvoker.invoke(Method.POST, getBasePath() + "/datasets", authorization, appKey, version, body, CreateMinibcaDataSetResponse.class, listener, errorListener);
    }

    public void listMinibcaDataSets(String authorization, String appKey, String type, String userId, Integer version, Long from, Long to, Long anchor, Integer count, Response.Listener<MinibcaDataSets> listener, Response.ErrorListener errorListener) {
        // Only non-null filters are sent, in the order listed. With type "bca", count 10 and the
        // rest null, the URL ends in "/datasets?type=bca&count=10".
        apiInvoker.invoke(Method.GET, ApiInvoker.withQuery(getBasePath() + "/datasets", "type", type, "userId", userId, "from", from, "to", to, "anchor", anchor, "count", count), authorization, appKey, version, null, MinibcaDataSets.class, listener, errorListener);
    }

    public void getMinibcaDataSet(String authorization, String appKey, String id, Integer version, Response.Listener<MinibcaDataSet> listener, Response.ErrorListener errorListener) {
        // The id is escaped so that a space or slash in it cannot change the path.
        apiInvoker.invoke(Method.GET, getBasePath() + "/datasets/" + ApiInvoker.escapeString(id), authorization, appKey, version, null, MinibcaDataSet.class, listener, errorListener);
    }

    public void deleteMinibcaDataSet(String authorization, String appKey, List<String> ids, Integer version, Response.Listener<DeleteMinibcaDataSetResponse> listener, Response.ErrorListener errorListener) {
        // Joins the ids with commas: ["a", "b"] gives "a,b", which escapeString turns into
        // "ids=a%2Cb". An empty list still sends "ids=", because the builder itself is never null.
        StringBuilder idList = new StringBuilder();
        for (String id : ids) {
            idList.append(idList.length() > 0 ? "," : "").append(id);
        }
        apiInvoker.invoke(Method.DELETE, ApiInvoker.withQuery(getBasePath() + "/datasets", "ids", idList), authorization, appKey, version, null, DeleteMinibcaDataSetResponse.class, listener, errorListener);
    }

    public void updateMinibcaDataSet(String authorization, String appKey, String id, UpdateMinibcaDatasetRequest body, Integer version, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The reply is handed over as plain text, because String.class skips JSON parsing.
        apiInvoker.invoke(Method.PUT, getBasePath() + "/datasets/" + ApiInvoker.escapeString(id), authorization, appKey, version, body, String.class, listener, errorListener);
    }

    public void getStatAverage(String authorization, String appKey, String userId, String interval, String tzId, String type, String dataType, Integer version, Long from, Long to, Long anchor, Integer count, Response.Listener<MinibcaStatistics> listener, Response.ErrorListener errorListener) {
        // Every non-null argument after the path becomes a query pair in the order shown, except
        // version, which goes out as a header.
        apiInvoker.invoke(Method.GET, ApiInvoker.withQuery(getBasePath() + "/statistics/average", "userId", userId, "interval", interval, "tzId", tzId, "type", type, "dataType", dataType, "from", from, "to", to, "anchor", anchor, "count", count), authorization, appKey, version, null, MinibcaStatistics.class, listener, errorListener);
    }

    public void getMinibcaStatRank(String authorization, String appKey, String userId, String dataType, String query, Integer version, String sort, Response.Listener<GetStatRankResponse> listener, Response.ErrorListener errorListener) {
        // version is sent as a header, not a query pair, even though it sits among the query
        // arguments.
        apiInvoker.invoke(Method.GET, ApiInvoker.withQuery(getBasePath() + "/statistics/rank", "userId", userId, "dataType", dataType, "query", query, "sort", sort), authorization, appKey, version, null, GetStatRankResponse.class, listener, errorListener);
    }
}
