/* Stand-in for ShareSDK's Platform (not served here): a named share target. */
package cn.sharesdk.framework;

import android.content.Intent;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Whether the device has an app to share to. */
    public boolean isClientValid() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Any app that accepts plain-text sends counts here; ShareSDK checks for the named
        // platform's own client app.
        return !ShareSDK.application().getPackageManager().queryIntentActivities(send, 0).isEmpty();
    }

    public static class ShareParams {

        public String title;
        public String titleUrl;
        public String text;
        public String url;
        public String imageUrl;
        public int shareType;

        public void setTitle(String title) { this.title = title; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public void setText(String text) { this.text = text; }
        public void setUrl(String url) { this.url = url; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setShareType(int shareType) { this.shareType = shareType; }
    }
}
