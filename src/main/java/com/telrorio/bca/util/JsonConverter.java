package com.telrorio.bca.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Reads and writes one stored setting of type T as JSON.
 */
public class JsonConverter<T> {

    private final Gson gson = new Gson();
    private final TypeToken<T> type;

    public JsonConverter(TypeToken<T> type) {
        this.type = type;
    }

    public T deserializeValue(String value) {
        return gson.fromJson(value, type.getType());
    }

    public String serializeValue(T value) {
        return gson.toJson(value, type.getType());
    }
}
