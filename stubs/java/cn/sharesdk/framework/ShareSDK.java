/* Stand-in for ShareSDK (not served here): platforms that share through Android's own share sheet. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
