/*
 * Supplies a fresh OkHttp client builder with fixed connect, read and write timeouts, which
 * callers may still change before building the client.
 */
package com.ralvalor.datatree.https;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * @description: https构造器
 */
public class AllTrustOkHttpsBuilder {
    /**
     * Values are milliseconds: 30 seconds to connect, and 15 seconds each to read and write.
     */
    public final static int CONN_TIME_OUT_UNIT = 30 * 1000;
    public final static int READ_TIME_OUT_UNIT = 15 * 1000;
    public final static int WRITE_TIME_OUT_UNIT = 15 * 1000;

    public OkHttpClient.Builder build() {
        return new OkHttpClient.Builder()
            .connectTimeout(CONN_TIME_OUT_UNIT, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIME_OUT_UNIT, TimeUnit.MILLISECONDS)
            .writeTimeout(WRITE_TIME_OUT_UNIT, TimeUnit.MILLISECONDS);
    }
}
