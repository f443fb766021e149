/*
 * Runs one video upload through the VOD upload SDK, fetching upload credentials from the VOD_HOST
 * endpoint first. The constructor initializes the SDK client with a callback. After setFilePath,
 * setTitle and setUploadType, fetchUploadAuth(false) requests auth, stores the reply and calls
 * start, which queues the file and begins the upload. When the SDK reports that the upload has
 * started, the stored auth and address are attached to the file. Progress, success and failure go
 * to the listener, and an expired token triggers fetchUploadAuth(true), which resumes with fresh
 * auth; stop ends the upload and drops the listener.
 */
package com.cylario.software.vod;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.cylario.software.MyApplication;
import com.cylario.software.http.HttpCallback;
import com.cylario.software.http.HttpUtil;
import com.cylario.software.utils.ApiConstants;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class VodUploader {

    private VODUploadClient uploadClient;
    /**
     * Empty until an auth reply arrives, which keeps start() from queuing anything before then.
     */
    private String uploadAuth = "";
    private String uploadAddress = "";
    private VodUploadListener listener;
    /**
     * The last parsed auth reply; its video id is reported on success and sent back to the server
     * when resuming.
     */
    private VodUploadInfo videoInfo;
    private String filePath;
    private String title;
    private String uploadType;

    public VodUploader(VodUploadListener listener) {
        this.listener = listener;
        initClient();
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    private void initClient() {
        //创建VoDClient
        uploadClient = new VODUploadClientImpl(MyApplication.getAppContext());

        //设置分片大小为1M
        uploadClient.setPartSize(1048576L);
        VODUploadCallback callback = new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                super.onUploadSucceed(info);
                // Success is reported only when an auth reply has supplied a non-empty video id;
                // otherwise only the log line records it.
                if(null != listener && null != videoInfo && !TextUtils.isEmpty(videoInfo.getVideoId())){
                    listener.onUploadSuccess(videoInfo.getVideoId());
                }
                Log.d("VodUploadTool", "onsucceed ------------------" + info.getFilePath());
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                super.onUploadFailed(info, code, message);
                if(null != listener){
                    listener.onUploadFailed(code,message);
                }
                Log.d("VodUploadTool", "onfailed ------------------ " + info.getFilePath()+" "+code+" "+message);
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                super.onUploadProgress(info, uploadedSize, totalSize);
                if(null != listener){
                    listener.onUploadProgress(uploadedSize,totalSize);
                }
                Log.d("VodUploadTool", "onProgress ------------------ " + info.getFilePath() + " " + uploadedSize + " " + totalSize);
            }

            @Override
            public void onUploadTokenExpired() {
                super.onUploadTokenExpired();
                Log.d("VodUploadTool", "onExpired ------------- ");
                // Resume mode sends the known video_id and, on a good reply, calls resumeWithAuth
                // instead of start, so the file is not queued again.
                fetchUploadAuth(true);
            }

            @Override
            public void onUploadRetry(String code, String message) {
                // Retry events are only logged and never reach the listener.
                super.onUploadRetry(code, message);
                Log.d("VodUploadTool", "onUploadRetry ------------- ");
            }

            @Override
            public void onUploadRetryResume() {
                super.onUploadRetryResume();
                Log.d("VodUploadTool", "onUploadRetryResume ------------- ");
            }

            @Override
            public void onUploadStarted(UploadFileInfo info) {
                super.onUploadStarted(info);
                if(null != listener){
                    listener.onUploadStart();
                }
                try {
                    // The auth and address from the last reply are bound to the file as the SDK
                    // begins it; an exception here is only printed.
                    uploadClient.setUploadAuthAndAddress(info, uploadAuth, uploadAddress);
                } catch (Exception e) {
                   e.printStackTrace();
                }
                Log.d("VodUploadTool", "onUploadStarted ------------- ");
            }
        };
        uploadClient.init(callback);
    }

    /**
     * 向上传插件设置上传文件并开始上传
     */
    public void start() {
        // Both values must be present; without them the call does nothing and reports nothing.
        if (!TextUtils.isEmpty(uploadAuth) && !TextUtils.isEmpty(uploadAddress)) {
            VodInfo vodInfo = new VodInfo();
            vodInfo.setTitle(title);
            //添加文件到上传队列
            uploadClient.addFile(filePath, vodInfo);

            //开始上传
            uploadClient.start();
        }
    }

    public void stop() {
        uploadClient.stop();
        uploadClient.clearFiles();
        // Cleared so a later start() does nothing until fresh auth is fetched; without a listener
        // an auth reply still on its way starts nothing and nothing more is reported.
        uploadAuth = "";
        uploadAddress = "";
        listener = null;
    }

    public void fetchUploadAuth(boolean isResume) {

        Map params = new HashMap();
        // file_name and title both carry the title; type comes from setUploadType and stays null
        // if that setter was never called.
        params.put("type", uploadType);
        params.put("file_name",title);
        if(isResume) {
            if(null != videoInfo && !TextUtils.isEmpty(videoInfo.getVideoId())){
                params.put("video_id", videoInfo.getVideoId());
            }
        }
        params.put("title", title);
        HttpUtil.sendRequest(ApiConstants.VOD_HOST + ApiConstants.VOD_UPLOAD_AUTH_PATH, params, new HttpCallback(MyApplication.getAppContext()) {
            @Override
            public void onFailure(Call call, Exception e) {
                if(null != listener){
                    listener.onUploadReset();
                }
            }

            @Override
            public void onSuccess(Call call, String json) throws IOException {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(json);
                    if(null != listener && null!=jsonObject&& jsonObject.getIntValue("code")== 100000){
                        // data is re-parsed into VodUploadInfo; the auth and address taken from it
                        // are what onUploadStarted later applies.
                        videoInfo = JSONObject.parseObject(jsonObject.getString("data"),VodUploadInfo.class);
                        uploadAuth = videoInfo.getUploadAuth();
                        uploadAddress = videoInfo.getUploadAddress();
                        if(isResume){
                            uploadClient.resumeWithAuth(uploadAuth);
                        }else{
                            start();
                        }
                    }else{
                        if(null != listener){
                            listener.onUploadReset();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
