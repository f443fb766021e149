/*
 * Stand-in for ShareSDK's share panel (not served here): lists the platforms not hidden; a pick
 * fills the ShareParams through the customize callback and hands them to Android's share sheet.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, WechatFavorite.NAME, QQ.NAME, SinaWeibo.NAME};

    private final List<String> hidden = new ArrayList<>();
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    /**
     * Does nothing in this stub; in ShareSDK it turns off single sign-on during authorization.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void addHiddenPlatform(String name) {
        hidden.add(name);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        List<String> names = new ArrayList<>();
        for (String name : PLATFORMS) {
            if (!hidden.contains(name)) {
                names.add(name);
            }
        }
        new AlertDialog.Builder(context)
                .setItems(names.toArray(new String[0]), (dialog, which) -> share(context, ShareSDK.getPlatform(names.get(which))))
                .show();
    }

    private void share(Context context, Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{params.text, params.titleUrl, params.url, params.imageUrl}) {
            if (part != null) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.title)
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        context.startActivity(Intent.createChooser(send, platform.getName()));
        if (callback != null) {
            // Reported as complete, with an empty result, as soon as the chooser opens, whatever
            // the user does; ShareSDK reports only after the platform confirms.
            callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<>());
        }
    }
}
