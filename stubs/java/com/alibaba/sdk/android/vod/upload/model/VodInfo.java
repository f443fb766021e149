/* Stand-in for the Aliyun VOD upload SDK's video description (not served here). */
package com.alibaba.sdk.android.vod.upload.model;

/**
 * Keeps only the title, with no getter; Aliyun's VodInfo also carries description, tags and cover.
 */
public class VodInfo {

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }
}
