/*
 * Turns a parameter map into a URL-encoded form body and enqueues the POST on the shared client,
 * so sendRequest returns at once and the HttpCallback answers later.
 */
package com.cylario.software.http;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Form POSTs on the app's one OkHttp client; network.HttpUtils shares both.
 */
public class HttpUtil {

    public static final OkHttpClient client = new OkHttpClient();

    public static void sendRequest(String url, Map<?, ?> params, HttpCallback callback) {
        client.newCall(new Request.Builder().url(url).post(form(params)).build()).enqueue(callback);
    }

    public static FormBody form(Map<?, ?> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                // Null values are dropped and keys and values pass through String.valueOf; a null
                // map gives an empty form, e.g. {id=3, q=null} sends only id=3.
                if (entry.getValue() != null) {
                    builder.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
        return builder.build();
    }
}
