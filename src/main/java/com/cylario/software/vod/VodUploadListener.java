/*
 * VodUploader reports one upload through these: start, byte progress, video id, failure, failed
 * auth fetch.
 */
package com.cylario.software.vod;

public interface VodUploadListener {

    void onUploadStart();//开始

    void onUploadProgress(long uploadedSize,long totalSize);//进度

    void onUploadSuccess(String videoId);//成功

    void onUploadFailed(String code,String message);//失败

    void onUploadReset();//获取上传凭证失败
}
