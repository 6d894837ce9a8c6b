/*
 * Immutable description of one SDK service call for a RequestExecutor to send. Its method, JSON
 * flag and response type are fixed.
 */
package com.obbedex.services.external.hex;

import org.json.JSONObject;

import java.net.URI;

/**
 * A request of the SDK to its service: a POST with a JSON body, answered with a JSON object.
 */
public class ApiRequest {

    private final String url;
    private final String body;

    public ApiRequest(String url, JSONObject body) {
        this.url = url;
        // The body is serialised at construction, so later changes to the JSONObject are not sent;
        // a null body throws.
        this.body = body.toString();
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return "POST";
    }

    public String getBody() {
        return body;
    }

    public boolean isJson() {
        return true;
    }

    public boolean skipsCommonHeaders() {
        return false;
    }

    public Class<?> getResponseType() {
        return JSONObject.class;
    }

    /**
     * For example, "http://host:8080/account/login?a=1" gives "/account/login?a=1".
     */
    public String getPathAndQuery() {
        // URI.create throws IllegalArgumentException for a malformed URL. The raw forms keep
        // percent-escapes exactly as given.
        URI uri = URI.create(url);
        String query = uri.getRawQuery();
        return uri.getRawPath() + (query == null ? "" : "?" + query);
    }
}
