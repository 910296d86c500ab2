/*
 * Carries the inputs of a single HTTP call as a mutable bean: the target url, extra headers, a
 * timeout and an optional JSON body. Nothing is checked here, so an unset timeOut stays 0 and an
 * unset url stays null.
 */
package com.ralvalor.datatree.https;

import org.json.JSONObject;

import java.util.Map;

/**
 * One request for OkHttpsEngine: JSON data makes it a POST, and timeOut is in seconds.
 */
public class OkHttpsRequestParams {

    private String url;

    private Map<String, String> headers;

    private int timeOut;

    private JSONObject data;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
