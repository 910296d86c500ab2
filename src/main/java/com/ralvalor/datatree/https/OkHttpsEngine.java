/*
 * Runs one blocking HTTP call described by OkHttpsRequestParams and hands back the raw Response,
 * which the caller is then responsible for closing.
 */
package com.ralvalor.datatree.https;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class OkHttpsEngine {

    public static Response requestUnSafeResponse(OkHttpsRequestParams params) throws
        IOException {
        OkHttpClient.Builder cBuilder = new AllTrustOkHttpsBuilder().build();
        // A positive timeout is taken as seconds and replaces only the 30-second connect timeout.
        // For example, 15 gives a 15-second connect limit, while read and write stay at 15
        // seconds.
        if (params.getTimeOut() > 0) {
            cBuilder.connectTimeout(params.getTimeOut(), TimeUnit.SECONDS);
        }
        RequestBody body = null;
        JSONObject data = params.getData();
        if (data != null) {
            body = RequestBody.create(MediaType.parse("application/json"), data.toString());
        }
        Request.Builder requestBuilder = new Request.Builder().url(params.getUrl());
        if (params.getHeaders() != null) {
            requestBuilder = requestBuilder.headers(Headers.of(params.getHeaders()));
        }
        // With a JSON body the call becomes a POST; without one the builder keeps OkHttp's default
        // GET.
        if (body != null) {
            requestBuilder = requestBuilder.post(body);
        }
        // execute() blocks the calling thread, so this must not run on the Android main thread.
        return cBuilder.build().newCall(requestBuilder.build()).execute();
    }

}
