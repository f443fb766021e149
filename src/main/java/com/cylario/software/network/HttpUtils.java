/*
 * Offers GET and POST over the same OkHttp client as HttpUtil: get appends params as query
 * parameters, post reuses HttpUtil's form POST.
 */
package com.cylario.software.network;

import com.cylario.software.http.HttpUtil;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class HttpUtils {

    public static void get(String url, Map<String, String> params, ResponseCallback callback) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // addQueryParameter percent-encodes each key and value; a null value adds the key
                // without a value.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        HttpUtil.client.newCall(new Request.Builder().url(builder.build()).build()).enqueue(callback);
    }

    public static void post(String url, Map<String, String> params, ResponseCallback callback) {
        HttpUtil.sendRequest(url, params, callback);
    }
}
