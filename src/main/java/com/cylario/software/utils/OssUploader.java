/*
 * Uploads local files to OSS with temporary credentials and reports each file's remote URL to a
 * listener. Each upload call first fetches a token from the OSS token endpoint and parses its data
 * into ossInfo. It then builds a new client with createClient and queues one putObjectAsync per
 * file, passing this object as the callback. Results come back through onSuccess and onFailure,
 * which hand off to onPutSucceeded and onPutFailed. The shared instance keeps ossInfo, ossClient,
 * pendingCount and listener between calls, so setListener has to come before an upload, and each
 * upload call resets that state.
 */
package com.cylario.software.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.hjq.toast.j;
import com.cylario.software.MyApplication;
import com.cylario.software.http.HttpCallback;
import com.cylario.software.http.HttpUtil;
import com.cylario.software.oss.OssUploadClient;
import com.cylario.software.entity.OssInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;

public class OssUploader implements OSSCompletedCallback {

    private static OssUploader instance = null;
    private OssUploadClient ossClient;
    private OssInfo ossInfo;
    /**
     * Number of files in the current batch still waiting for a successful put; the upload methods
     * set it and only onPutSucceeded counts it down.
     */
    private int pendingCount;
    private UploadListener listener;

    @Override
    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
        // Both upload methods pass this object as the putObjectAsync callback, and these casts
        // rely on every request that reaches here being a put.
        onPutFailed((PutObjectRequest)request,clientException,serviceException);
    }

    @Override
    public void onSuccess(OSSRequest request, OSSResult result) {
        onPutSucceeded((PutObjectRequest) request, (PutObjectResult)result);
    }


    public interface UploadListener{
        void onFileUploaded(String filePath);
        void onAllUploaded();
        void onUploadError();
    }

    /**
     * Returns this so calls chain as getInstance().setListener(l).uploadFiles(...); with a null
     * listener nothing is reported, because every report checks for one.
     */
    public OssUploader setListener(UploadListener listener) {
        this.listener = listener;
        return this;
    }

    public static OssUploader getInstance(){
        if(null == instance){
            synchronized (OssUploader.class){
                if(null == instance){
                    instance = new OssUploader();
                }
            }
        }
        return instance;
    }

    /**
     * Uploads a single file; the token request sends no parameters, and setting pendingCount to 1
     * means the first successful put triggers onAllUploaded.
     */
    public void uploadFile(Context context,String filePath){
        pendingCount = 1;
        HttpUtil.sendRequest(ApiConstants.OSS_HOST + ApiConstants.OSS_TOKEN_PATH, null, new HttpCallback(context){
            @Override
            public void onSuccess(Call call, String json) throws IOException {
                JSONObject jsonObject = JSONObject.parseObject(json);
                // Only code 100000 counts as a usable token response; any other code reports
                // an error, as in uploadFiles.
                if(null != jsonObject && jsonObject.getIntValue("code")== 100000 ){
                    ossInfo = JSONObject.parseObject(jsonObject.getJSONObject("data").toJSONString(),OssInfo.class);
                    ossClient = createClient(ossInfo.getHost(),ossInfo.getBucket(),ossInfo.getAccess_key_id(),
                            ossInfo.getAccess_key_secret(),ossInfo.getExpiration(),ossInfo.getSecurity_token());
                    if(null != ossInfo && null != ossClient) {
                        // The object key is the dir prefix plus the file's base name: dir img/ and
                        // path /sdcard/pics/a.jpg give img/a.jpg, so two files with the same name
                        // in one batch map to the same key.
                        ossClient.putObjectAsync(ossInfo.getDir()+filePath.substring(filePath.lastIndexOf(File.separator)+1),filePath,null, OssUploader.this);
                    }else{
                        j.a("OSS初始化失败,请稍后再试");
                        if(null != listener){
                            listener.onUploadError();
                        }
                    }
                }else{
                    j.a("OSS初始化失败,请稍后再试");
                    if(null != listener){
                        listener.onUploadError();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("test",e.toString());
                if(null != listener){
                    listener.onUploadError();
                }
            }
        });
    }


    public void uploadFiles(Context context, List<String> filePaths){
        // An empty list sets the count to 0; the token is still fetched, but no put runs, so
        // onAllUploaded is never called.
        pendingCount = filePaths.size();
        HttpUtil.sendRequest(ApiConstants.OSS_HOST + ApiConstants.OSS_TOKEN_PATH, null, new HttpCallback(context){
            @Override
            public void onSuccess(Call call, String json) throws IOException {
                JSONObject jsonObject = JSONObject.parseObject(json);
                if(null != jsonObject && jsonObject.getIntValue("code")== 100000 ){
                    ossInfo = JSONObject.parseObject(jsonObject.getJSONObject("data").toJSONString(),OssInfo.class);
                    ossClient = createClient(ossInfo.getHost(),ossInfo.getBucket(),ossInfo.getAccess_key_id(),
                            ossInfo.getAccess_key_secret(),ossInfo.getExpiration(),ossInfo.getSecurity_token());
                    if(null != ossInfo && null != ossClient) {
                        for(int i=0;i<filePaths.size();i++){
                            String filePath = filePaths.get(i);
                            ossClient.putObjectAsync(ossInfo.getDir()+filePath.substring(filePath.lastIndexOf(File.separator)+1),filePath,null, OssUploader.this);
                        }
                    }else{
                        j.a("OSS初始化失败,请稍后再试");
                        if(null != listener){
                            listener.onUploadError();
                        }
                    }
                }else{
                    j.a("OSS初始化失败,请稍后再试");
                    if(null != listener){
                        listener.onUploadError();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("test",e.toString());
                if(null != listener){
                    listener.onUploadError();
                }
            }
        });
    }

    /**
     * Builds an OSSClient from STS credentials (key id, secret and security token) and wraps it
     * together with the bucket name. The client uses 15-second connect and socket timeouts, at
     * most five concurrent requests and two retries on error. It takes the application context
     * rather than the caller's, and SDK logging is switched on each time a client is built.
     */
    public OssUploadClient createClient(String endPoint,String bucketName,String ak,String sk,String expire,String token){
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15000);
        conf.setSocketTimeout(15000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);

        OSSClient ossClient = new OSSClient(MyApplication.getInstance().getApplicationContext(),
                endPoint, new OSSStsTokenCredentialProvider(ak,
                sk,token), conf);
        OSSLog.enableLog();

        return  new OssUploadClient(ossClient,bucketName);
    }



    public void onPutSucceeded(PutObjectRequest request, PutObjectResult result) {
        // The lock makes the decrement and the zero test one step, so two callbacks finishing
        // together cannot both see the count reach 0, nor can both miss it.
        synchronized (this) {
            pendingCount--;
            if(null != listener){
                String filePath = request.getUploadFilePath();
                // Reports the remote URL, not the local path: host H, dir img/ and local file
                // /x/a.jpg give H/img/a.jpg.
                listener.onFileUploaded(ossInfo.getHost()+"/"+ossInfo.getDir()+filePath.substring(filePath.lastIndexOf(File.separator)+1));
                if (pendingCount == 0){
                    listener.onAllUploaded();
                }
            }
        }
    }

    /**
     * Each failed file is reported on its own and pendingCount is left unchanged, so a batch with
     * any failed put never reaches onAllUploaded.
     */
    public void onPutFailed(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        if(null != listener){
            listener.onUploadError();
        }
    }
}
