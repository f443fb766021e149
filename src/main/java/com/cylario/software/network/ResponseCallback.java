/*
 * Adapts HttpCallback for callers that take a RequestCall: each success or failure, already on the
 * main thread, is forwarded to the RequestCall overloads with the OkHttp call wrapped.
 */
package com.cylario.software.network;

import android.content.Context;

import com.cylario.software.http.HttpCallback;

import java.io.IOException;

import http.RequestCall;
import okhttp3.Call;

/**
 * HttpCallback answering with the call as a RequestCall.
 */
public abstract class ResponseCallback extends HttpCallback {

    public ResponseCallback(Context context) {
        super(context);
    }

    public abstract void onResponse(RequestCall call, String body) throws IOException;

    public abstract void onFailure(RequestCall call, Exception e);

    @Override
    public void onSuccess(Call call, String body) throws IOException {
        // A new RequestCall wraps the call on every answer.
        onResponse(new RequestCall(call), body);
    }

    @Override
    public void onFailure(Call call, Exception e) {
        onFailure(new RequestCall(call), e);
    }
}
