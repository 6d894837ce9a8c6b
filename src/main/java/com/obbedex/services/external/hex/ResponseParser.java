/*
 * Turns a response body into the type that a request asks for.
 */
package com.obbedex.services.external.hex;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    /**
     * Gives the content as a JSONObject when that is the type asked for, otherwise as it is. Content
     * that is not a JSON object gives null.
     */
    public static Object parse(String content, Class<?> responseType) {
        // The test compares class identity, so any type other than JSONObject itself, subclasses
        // included, gets the raw string back.
        if (responseType != JSONObject.class) {
            return content;
        }
        try {
            return new JSONObject(content);
        } catch (JSONException e) {
            Logger.logThrowable(e);
            return null;
        }
    }
}
