/*
 * Wraps org.json's JSONObject behind a factory that does not throw on malformed JSON, exposing
 * only string lookup.
 */
package com.telnenia.baisequality.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取服务器返回的 JSON 对象的字段；不是 JSON 对象的文本当作空对象。
 */
public class JsonData {

    private final JSONObject json;

    private JsonData(JSONObject json) {
        this.json = json;
    }

    public static JsonData create(String text) {
        try {
            return new JsonData(new JSONObject(text));
        } catch (JSONException e) {
            // For example "[1,2]" or plain text becomes an empty object, so every optString on it
            // returns "".
            return new JsonData(new JSONObject());
        }
    }

    public String optString(String name) {
        // Returns "" when the key is missing, and converts numbers and booleans to their text
        // form.
        return json.optString(name);
    }
}
