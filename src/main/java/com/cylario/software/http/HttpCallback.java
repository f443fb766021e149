package com.cylario.software.http;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Answers on the main thread of the given Context: the body of a successful response, or the
 * failure (a network error, an HTTP error status or an IOException thrown by onSuccess).
 */
public abstract class HttpCallback implements Callback {

    private final Handler handler;

    public HttpCallback(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public abstract void onSuccess(Call call, String body) throws IOException;

    public abstract void onFailure(Call call, Exception e);

    @Override
    public void onFailure(Call call, IOException e) {
        // The cast selects the abstract Exception overload. Without it, this method would call
        // itself instead.
        handler.post(() -> onFailure(call, (Exception) e));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read before the status check, so it is consumed and closed for error
        // responses too.
        String body = response.body().string();
        if (!response.isSuccessful()) {
            // Routed through the overload above, which posts to the main thread.
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        handler.post(() -> {
            try {
                onSuccess(call, body);
            } catch (IOException e) {
                onFailure(call, (Exception) e);
            }
        });
    }
}
