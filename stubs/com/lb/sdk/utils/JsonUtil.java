/*
 * Stand-in for the LB game SDK's JsonUtil (no registry serves it): a JSON object as a Map, nested
 * objects as Maps.
 */
package com.lb.sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonUtil {

    public static Map<String, Object> jsonToMap(String json) throws JSONException {
        return toMap(new JSONObject(json));
    }

    private static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value);
        }
        return map;
    }
}
