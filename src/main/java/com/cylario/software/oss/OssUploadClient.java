/*
 * Wraps an OSSClient and a bucket name given at construction, and turns a key, local file path and
 * metadata into an asynchronous PutObjectRequest against that bucket.
 */
package com.cylario.software.oss;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * An OSSClient bound to one bucket.
 */
public class OssUploadClient {

    private final OSSClient client;
    private final String bucket;

    public OssUploadClient(OSSClient client, String bucket) {
        this.client = client;
        this.bucket = bucket;
    }

    public void putObjectAsync(String key, String filePath, ObjectMetadata metadata,
                               OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        // Returns at once; the SDK reports the upload's outcome only through the callback.
        client.asyncPutObject(new PutObjectRequest(bucket, key, filePath, metadata), callback);
    }
}
