/*
 * Stand-in for the Aliyun VOD upload SDK's client (not served here). Each queued file goes in
 * parts of the part size, as HTTP PUTs of <upload address>?part=N carrying the upload auth. A 403
 * means the auth expired: the upload waits at that part for resumeWithAuth. Callbacks run on the
 * main thread, each before the next part is sent.
 */
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class VODUploadClientImpl implements VODUploadClient {

    private final Handler mainHandler;
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;
    private long partSize = 1024 * 1024;
    private UploadFileInfo current;
    private volatile String uploadAuth;
    private String uploadAddress;
    private long uploadedSize;
    private volatile boolean stopped;

    public VODUploadClientImpl(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setPartSize(long partSize) {
        this.partSize = partSize;
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        // The VodInfo is ignored here, so title and other metadata never reach the server, unlike
        // the Aliyun SDK.
        files.add(new UploadFileInfo(filePath));
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        // The info argument is ignored, so one auth and address apply to whichever file is
        // sending.
        this.uploadAuth = uploadAuth;
        this.uploadAddress = uploadAddress;
    }

    @Override
    public void start() {
        stopped = false;
        onMain(this::next);
    }

    @Override
    public void resumeWithAuth(String uploadAuth) {
        this.uploadAuth = uploadAuth;
        if (current != null && !stopped) {
            send(current);
        }
    }

    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public void clearFiles() {
        files.clear();
        current = null;
    }

    private void next() {
        if (stopped || files.isEmpty()) {
            return;
        }
        current = files.get(0);
        uploadedSize = 0;
        callback.onUploadStarted(current);
        send(current);
    }

    private void send(UploadFileInfo info) {
        Thread thread = new Thread(() -> upload(info));
        thread.setDaemon(true);
        thread.start();
    }

    private void upload(UploadFileInfo info) {
        try (RandomAccessFile file = new RandomAccessFile(info.getFilePath(), "r")) {
            long totalSize = file.length();
            while (!stopped && uploadedSize < totalSize) {
                byte[] part = new byte[(int) Math.min(partSize, totalSize - uploadedSize)];
                file.seek(uploadedSize);
                file.readFully(part);
                HttpURLConnection connection = (HttpURLConnection) new URL(uploadAddress + "?part=" + uploadedSize / partSize).openConnection();
                connection.setRequestMethod("PUT");
                connection.setDoOutput(true);
                connection.setRequestProperty("Authorization", uploadAuth);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(part);
                }
                int code = connection.getResponseCode();
                String message = connection.getResponseMessage();
                connection.disconnect();
                if (code == 403) {
                    onMainAndWait(callback::onUploadTokenExpired);
                    return;
                }
                if (code / 100 != 2) {
                    onMainAndWait(() -> callback.onUploadFailed(info, String.valueOf(code), message));
                    return;
                }
                uploadedSize += part.length;
                long sent = uploadedSize;
                onMainAndWait(() -> callback.onUploadProgress(info, sent, totalSize));
            }
            if (!stopped) {
                onMainAndWait(() -> {
                    files.remove(info);
                    callback.onUploadSucceed(info);
                    next();
                });
            }
        } catch (IOException e) {
            // Any I/O error fails the file at once; this stub never calls onUploadRetry or
            // onUploadRetryResume, which the Aliyun SDK uses for network retries.
            onMainAndWait(() -> callback.onUploadFailed(info, e.getClass().getSimpleName(), e.getMessage()));
        }
    }

    private void onMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private void onMainAndWait(Runnable runnable) {
        CountDownLatch done = new CountDownLatch(1);
        onMain(() -> {
            try {
                runnable.run();
            } finally {
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            stopped = true;
        }
    }
}
