/*
 * Exposes a map of named event parameters through its getter, returning the map itself.
 */
package com.jalrodex.yunkuaichong.statistics;

import java.util.HashMap;

public class CustomEvent {
    private HashMap<String, Object> params;

    public HashMap<String, Object> getParams() {
        return params;
    }
}
