/*
 * Converts between the client's model objects and JSON text, using Gson configured once in a
 * static initializer. A shared builder sets null handling and date rules, and every call builds a
 * fresh Gson from it, so the builder's state at call time governs each conversion. Deserialization
 * takes a model Class and maps its simple name to a Gson Type through a fixed name table, either
 * as a single object or as a List of that class. Names not in the table fall back to Object or
 * List of Object, which yields Gson's generic maps, lists, strings, numbers and booleans instead
 * of model instances.
 */
package io.swagger.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import io.swagger.client.model.CreateInearbbtDataSetRequest;
import io.swagger.client.model.CreateInearbbtDataSetResponse;
import io.swagger.client.model.CreateMinibcaDataSetRequest;
import io.swagger.client.model.CreateMinibcaDataSetResponse;
import io.swagger.client.model.CreateWellnessDataItemRequest;
import io.swagger.client.model.CreateWellnessDataItemResponse;
import io.swagger.client.model.CreateWellnessProfileImageRequest;
import io.swagger.client.model.CreateWellnessUsersRequest;
import io.swagger.client.model.CreateWellnessUsersResponse;
import io.swagger.client.model.DeleteInearbbtDataSetResponse;
import io.swagger.client.model.DeleteMinibcaDataSetResponse;
import io.swagger.client.model.DeviceRequest;
import io.swagger.client.model.GetStatRankResponse;
import io.swagger.client.model.InearbbtDataSet;
import io.swagger.client.model.InearbbtDataSetAttribute;
import io.swagger.client.model.InearbbtDataSets;
import io.swagger.client.model.InearbbtReport;
import io.swagger.client.model.InearbbtReports;
import io.swagger.client.model.MinibcaDataSet;
import io.swagger.client.model.MinibcaDataSets;
import io.swagger.client.model.MinibcaStatistic;
import io.swagger.client.model.MinibcaStatistics;
import io.swagger.client.model.MinibcaTrait;
import io.swagger.client.model.RankPoint;
import io.swagger.client.model.RankUser;
import io.swagger.client.model.UpdateInearbbtDataSetRequest;
import io.swagger.client.model.UpdateMinibcaDatasetRequest;
import io.swagger.client.model.UpdateWellnessDataItemRequest;
import io.swagger.client.model.UpdateWellnessDataItemRequestNewValues;
import io.swagger.client.model.UpdateWellnessUsersRequest;
import io.swagger.client.model.WellnessDataItem;
import io.swagger.client.model.WellnessDataItemBase;
import io.swagger.client.model.WellnessDataItems;
import io.swagger.client.model.WellnessProfileImage;
import io.swagger.client.model.WellnessUser;
import io.swagger.client.model.WellnessUserBase;
import io.swagger.client.model.WellnessUsers;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class JsonUtil {
    /**
     * Public and mutable, so anything that adds settings or adapters here changes the Gson built
     * by every later getGson call, including serialize and both deserialize methods.
     */
    public static GsonBuilder gsonBuilder;

    static {
        // Runs once when the class is first loaded, before any static method can use the builder.
        gsonBuilder = new GsonBuilder();
        // With this, serialize writes fields whose value is null as explicit JSON nulls instead of
        // leaving them out.
        gsonBuilder.serializeNulls();
        // No serializer is registered for Date, so this pattern governs how Date fields are
        // written, while the deserializer below governs how they are read.
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        // Reads each Date from a JSON number taken as milliseconds since the epoch, e.g. 0 becomes
        // the start of 1970 UTC. A JSON object or array makes getAsJsonPrimitive throw
        // IllegalStateException, and a non-numeric string makes getAsLong throw
        // NumberFormatException.
        gsonBuilder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                // getAsLong drops any fractional part, so 1.9 is read as 1 millisecond.
                return new Date(json.getAsJsonPrimitive().getAsLong());
            }
        });
    }

    /**
     * Builds a new Gson on every call rather than caching one, so each conversion pays the build
     * cost but always sees the builder's current settings.
     */
    public static Gson getGson() {
        return gsonBuilder.create();
    }

    /**
     * Uses the runtime class of obj to choose fields; Date fields come out in the pattern set
     * above, and null fields appear as JSON null.
     */
    public static String serialize(Object obj) {
        return getGson().toJson(obj);
    }

    /**
     * T is inferred at the call site and not checked against clazz, so assigning the result to a
     * mismatched type fails with ClassCastException only where the value is used. For a model
     * class the result is a List of that model; for any other class it is a List of generic Gson
     * values.
     */
    public static <T> T deserializeToList(String body, Class clazz) {
        return getGson().fromJson(body, getListTypeForDeserialization(clazz));
    }

    /**
     * Same unchecked T as deserializeToList; the Type chosen by getTypeForDeserialization decides
     * whether a model instance or a generic Gson value comes back.
     */
    public static <T> T deserializeToObject(String body, Class clazz) {
        return getGson().fromJson(body, getTypeForDeserialization(clazz));
    }

    /**
     * Anonymous TypeToken subclasses are needed because erasure would drop the element type of
     * List, and Gson could then build only generic maps. Each check returns at once, and no two
     * names in the table are equal ignoring case, so their order does not change the result.
     */
    static public Type getListTypeForDeserialization(Class cls) {
        // A null cls throws NullPointerException here. Matching goes by simple name only, so a
        // class from another package with the same simple name gets this package's model type.
        String className = cls.getSimpleName();
        
        // Example: CreateInearbbtDataSetRequest.class gives the simple name
        // "CreateInearbbtDataSetRequest", which matches here and yields List of
        // CreateInearbbtDataSetRequest.
        if ("CreateInearbbtDataSetRequest".equalsIgnoreCase(className))
            return new TypeToken<List<CreateInearbbtDataSetRequest>>(){}.getType();
        
        if ("CreateInearbbtDataSetResponse".equalsIgnoreCase(className))
            return new TypeToken<List<CreateInearbbtDataSetResponse>>(){}.getType();
        
        if ("CreateMinibcaDataSetRequest".equalsIgnoreCase(className))
            return new TypeToken<List<CreateMinibcaDataSetRequest>>(){}.getType();
        
        if ("CreateMinibcaDataSetResponse".equalsIgnoreCase(className))
            return new TypeToken<List<CreateMinibcaDataSetResponse>>(){}.getType();
        
        if ("CreateWellnessDataItemRequest".equalsIgnoreCase(className))
            return new TypeToken<List<CreateWellnessDataItemRequest>>(){}.getType();
        
        if ("CreateWellnessDataItemResponse".equalsIgnoreCase(className))
            return new TypeToken<List<CreateWellnessDataItemResponse>>(){}.getType();
        
        if ("CreateWellnessProfileImageRequest".equalsIgnoreCase(className))
            return new TypeToken<List<CreateWellnessProfileImageRequest>>(){}.getType();
        
        if ("CreateWellnessUsersRequest".equalsIgnoreCase(className))
            return new TypeToken<List<CreateWellnessUsersRequest>>(){}.getType();
        
        if ("CreateWellnessUsersResponse".equalsIgnoreCase(className))
            return new TypeToken<List<CreateWellnessUsersResponse>>(){}.getType();
        
        if ("DeleteInearbbtDataSetResponse".equalsIgnoreCase(className))
            return new TypeToken<List<DeleteInearbbtDataSetResponse>>(){}.getType();
        
        if ("DeleteMinibcaDataSetResponse".equalsIgnoreCase(className))
            return new TypeToken<List<DeleteMinibcaDataSetResponse>>(){}.getType();
        
        if ("DeviceRequest".equalsIgnoreCase(className))
            return new TypeToken<List<DeviceRequest>>(){}.getType();
        
        if ("GetStatRankResponse".equalsIgnoreCase(className))
            return new TypeToken<List<GetStatRankResponse>>(){}.getType();
        
        if ("InearbbtDataSet".equalsIgnoreCase(className))
            return new TypeToken<List<InearbbtDataSet>>(){}.getType();
        
        if ("InearbbtDataSetAttribute".equalsIgnoreCase(className))
            return new TypeToken<List<InearbbtDataSetAttribute>>(){}.getType();
        
        if ("InearbbtDataSets".equalsIgnoreCase(className))
            return new TypeToken<List<InearbbtDataSets>>(){}.getType();
        
        if ("InearbbtReport".equalsIgnoreCase(className))
            return new TypeToken<List<InearbbtReport>>(){}.getType();
        
        if ("InearbbtReports".equalsIgnoreCase(className))
            return new TypeToken<List<InearbbtReports>>(){}.getType();
        
        if ("MinibcaDataSet".equalsIgnoreCase(className))
            return new TypeToken<List<MinibcaDataSet>>(){}.getType();
        
        if ("MinibcaDataSets".equalsIgnoreCase(className))
            return new TypeToken<List<MinibcaDataSets>>(){}.getType();
        
        if ("MinibcaStatistic".equalsIgnoreCase(className))
            return new TypeToken<List<MinibcaStatistic>>(){}.getType();
        
        if ("MinibcaStatistics".equalsIgnoreCase(className))
            return new TypeToken<List<MinibcaStatistics>>(){}.getType();
        
        if ("MinibcaTrait".equalsIgnoreCase(className))
            return new TypeToken<List<MinibcaTrait>>(){}.getType();
        
        if ("RankPoint".equalsIgnoreCase(className))
            return new TypeToken<List<RankPoint>>(){}.getType();
        
        if ("RankUser".equalsIgnoreCase(className))
            return new TypeToken<List<RankUser>>(){}.getType();
        
        if ("UpdateInearbbtDataSetRequest".equalsIgnoreCase(className))
            return new TypeToken<List<UpdateInearbbtDataSetRequest>>(){}.getType();
        
        // The comparison ignores case, so this entry and the import agree on the lowercase "set"
        // in Dataset, while Minibca entries elsewhere spell it DataSet.
        if ("UpdateMinibcaDatasetRequest".equalsIgnoreCase(className))
            return new TypeToken<List<UpdateMinibcaDatasetRequest>>(){}.getType();
        
        if ("UpdateWellnessDataItemRequest".equalsIgnoreCase(className))
            return new TypeToken<List<UpdateWellnessDataItemRequest>>(){}.getType();
        
        if ("UpdateWellnessDataItemRequestNewValues".equalsIgnoreCase(className))
            return new TypeToken<List<UpdateWellnessDataItemRequestNewValues>>(){}.getType();
        
        if ("UpdateWellnessUsersRequest".equalsIgnoreCase(className))
            return new TypeToken<List<UpdateWellnessUsersRequest>>(){}.getType();
        
        if ("WellnessDataItem".equalsIgnoreCase(className))
            return new TypeToken<List<WellnessDataItem>>(){}.getType();
        
        if ("WellnessDataItemBase".equalsIgnoreCase(className))
            return new TypeToken<List<WellnessDataItemBase>>(){}.getType();
        
        // WellnessDataItem and WellnessDataItems are separate entries, and each compares the whole
        // string, so neither name can catch the other.
        if ("WellnessDataItems".equalsIgnoreCase(className))
            return new TypeToken<List<WellnessDataItems>>(){}.getType();
        
        if ("WellnessProfileImage".equalsIgnoreCase(className))
            return new TypeToken<List<WellnessProfileImage>>(){}.getType();
        
        if ("WellnessUser".equalsIgnoreCase(className))
            return new TypeToken<List<WellnessUser>>(){}.getType();
        
        if ("WellnessUserBase".equalsIgnoreCase(className))
            return new TypeToken<List<WellnessUserBase>>(){}.getType();
        
        // A new model class must be added here and in getTypeForDeserialization; otherwise it
        // silently falls through to the generic fallback.
        if ("WellnessUsers".equalsIgnoreCase(className))
            return new TypeToken<List<WellnessUsers>>(){}.getType();
        
        // Fallback for any unlisted class: Gson fills the list with its generic values, so JSON
        // objects become maps and numbers become Double.
        return new TypeToken<List<Object>>(){}.getType();
    }

    /**
     * Same name table as getListTypeForDeserialization, but returning the bare model Type. A plain
     * Class would work here too, since these types have no generics to keep.
     */
    static public Type getTypeForDeserialization(Class cls) {
        // A null cls throws NullPointerException, as in the list variant.
        String className = cls.getSimpleName();

        if ("CreateInearbbtDataSetRequest".equalsIgnoreCase(className))
            return new TypeToken<CreateInearbbtDataSetRequest>(){}.getType();
        
        if ("CreateInearbbtDataSetResponse".equalsIgnoreCase(className))
            return new TypeToken<CreateInearbbtDataSetResponse>(){}.getType();
        
        if ("CreateMinibcaDataSetRequest".equalsIgnoreCase(className))
            return new TypeToken<CreateMinibcaDataSetRequest>(){}.getType();
        
        if ("CreateMinibcaDataSetResponse".equalsIgnoreCase(className))
            return new TypeToken<CreateMinibcaDataSetResponse>(){}.getType();
        
        if ("CreateWellnessDataItemRequest".equalsIgnoreCase(className))
            return new TypeToken<CreateWellnessDataItemRequest>(){}.getType();
        
        if ("CreateWellnessDataItemResponse".equalsIgnoreCase(className))
            return new TypeToken<CreateWellnessDataItemResponse>(){}.getType();
        
        if ("CreateWellnessProfileImageRequest".equalsIgnoreCase(className))
            return new TypeToken<CreateWellnessProfileImageRequest>(){}.getType();
        
        if ("CreateWellnessUsersRequest".equalsIgnoreCase(className))
            return new TypeToken<CreateWellnessUsersRequest>(){}.getType();
        
        if ("CreateWellnessUsersResponse".equalsIgnoreCase(className))
            return new TypeToken<CreateWellnessUsersResponse>(){}.getType();
        
        if ("DeleteInearbbtDataSetResponse".equalsIgnoreCase(className))
            return new TypeToken<DeleteInearbbtDataSetResponse>(){}.getType();
        
        if ("DeleteMinibcaDataSetResponse".equalsIgnoreCase(className))
            return new TypeToken<DeleteMinibcaDataSetResponse>(){}.getType();
        
        if ("DeviceRequest".equalsIgnoreCase(className))
            return new TypeToken<DeviceRequest>(){}.getType();
        
        if ("GetStatRankResponse".equalsIgnoreCase(className))
            return new TypeToken<GetStatRankResponse>(){}.getType();
        
        if ("InearbbtDataSet".equalsIgnoreCase(className))
            return new TypeToken<InearbbtDataSet>(){}.getType();
        
        if ("InearbbtDataSetAttribute".equalsIgnoreCase(className))
            return new TypeToken<InearbbtDataSetAttribute>(){}.getType();
        
        if ("InearbbtDataSets".equalsIgnoreCase(className))
            return new TypeToken<InearbbtDataSets>(){}.getType();
        
        if ("InearbbtReport".equalsIgnoreCase(className))
            return new TypeToken<InearbbtReport>(){}.getType();
        
        if ("InearbbtReports".equalsIgnoreCase(className))
            return new TypeToken<InearbbtReports>(){}.getType();
        
        if ("MinibcaDataSet".equalsIgnoreCase(className))
            return new TypeToken<MinibcaDataSet>(){}.getType();
        
        if ("MinibcaDataSets".equalsIgnoreCase(className))
            return new TypeToken<MinibcaDataSets>(){}.getType();
        
        if ("MinibcaStatistic".equalsIgnoreCase(className))
            return new TypeToken<MinibcaStatistic>(){}.getType();
        
        if ("MinibcaStatistics".equalsIgnoreCase(className))
            return new TypeToken<MinibcaStatistics>(){}.getType();
        
        if ("MinibcaTrait".equalsIgnoreCase(className))
            return new TypeToken<MinibcaTrait>(){}.getType();
        
        if ("RankPoint".equalsIgnoreCase(className))
            return new TypeToken<RankPoint>(){}.getType();
        
        if ("RankUser".equalsIgnoreCase(className))
            return new TypeToken<RankUser>(){}.getType();
        
        if ("UpdateInearbbtDataSetRequest".equalsIgnoreCase(className))
            return new TypeToken<UpdateInearbbtDataSetRequest>(){}.getType();
        
        if ("UpdateMinibcaDatasetRequest".equalsIgnoreCase(className))
            return new TypeToken<UpdateMinibcaDatasetRequest>(){}.getType();
        
        if ("UpdateWellnessDataItemRequest".equalsIgnoreCase(className))
            return new TypeToken<UpdateWellnessDataItemRequest>(){}.getType();
        
        if ("UpdateWellnessDataItemRequestNewValues".equalsIgnoreCase(className))
            return new TypeToken<UpdateWellnessDataItemRequestNewValues>(){}.getType();
        
        if ("UpdateWellnessUsersRequest".equalsIgnoreCase(className))
            return new TypeToken<UpdateWellnessUsersRequest>(){}.getType();
        
        // Example: WellnessDataItem.class yields the WellnessDataItem type, so deserializeToObject
        // returns a WellnessDataItem instance.
        if ("WellnessDataItem".equalsIgnoreCase(className))
            return new TypeToken<WellnessDataItem>(){}.getType();
        
        if ("WellnessDataItemBase".equalsIgnoreCase(className))
            return new TypeToken<WellnessDataItemBase>(){}.getType();
        
        if ("WellnessDataItems".equalsIgnoreCase(className))
            return new TypeToken<WellnessDataItems>(){}.getType();
        
        if ("WellnessProfileImage".equalsIgnoreCase(className))
            return new TypeToken<WellnessProfileImage>(){}.getType();
        
        if ("WellnessUser".equalsIgnoreCase(className))
            return new TypeToken<WellnessUser>(){}.getType();
        
        if ("WellnessUserBase".equalsIgnoreCase(className))
            return new TypeToken<WellnessUserBase>(){}.getType();
        
        if ("WellnessUsers".equalsIgnoreCase(className))
            return new TypeToken<WellnessUsers>(){}.getType();
        
        // Fallback for unlisted classes: Gson returns a map for a JSON object, a list for an
        // array, a String, Double or Boolean for primitives, and null for JSON null.
        return new TypeToken<Object>(){}.getType();
    }
}
