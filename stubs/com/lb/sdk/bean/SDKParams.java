/*
 * Stand-in for the LB game SDK's SDKParams (no registry serves it): the game's settings by name.
 */
package com.lb.sdk.bean;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {
    private final Map<String, String> params = new HashMap<String, String>();

    public void put(String key, Object value) {
        params.put(key, String.valueOf(value));
    }

    public int getInt(String key) {
        return Integer.parseInt(params.get(key));
    }

    public String getString(String key) {
        return params.get(key);
    }
}
