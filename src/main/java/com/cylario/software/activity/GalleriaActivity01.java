/*
 * Shows a galleria detail web page inside a pooled WebView and routes the page's actions back to
 * native screens. onCreate attaches the WebView and a progress bar, then loadContent requests the
 * galleria details over HTTP while building the page URL from the device multiple and, when a user
 * is signed in, an Authorization query. The HTTP callback hands the body to the main-thread
 * Handler, which parses it into the galleria field; the share dialog opens only once that field is
 * set. Page scripts call the clientJS bridge, whose methods post work onto the same Handler to
 * open login, phone binding, sharing or detail screens. Returning with request code 1 reloads the
 * page with fresh credentials, and onDestroy detaches and destroys the WebView.
 */
package com.cylario.software.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.j;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.cylario.software.MyApplication;
import com.cylario.software.R;
import com.cylario.software.activity.ui.WebProgress;
import com.cylario.software.network.ResponseCallback;
import com.cylario.software.network.HttpUtils;
import com.cylario.software.entity.Galleria;
import com.cylario.software.entity.User;
import com.cylario.software.utils.WebViewPool;
import com.cylario.software.utils.ApiUrls;
import com.cylario.software.utils.DeviceUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements Handler.Callback so the HTTP and share callbacks can pass results as Messages to
 * handleMessage on the main thread.
 */
public class GalleriaActivity01 extends QMUIActivity implements Handler.Callback {

    WebProgress progressBar;
    /**
     * Read from the launching Intent; stays 0 when the "galleriaId" extra is absent, and that 0
     * then goes into every URL built here.
     */
    private int galleriaId;
    /**
     * Created in loadContent, before fetchGalleria and before the bridge is registered, since both
     * rely on it being non-null.
     */
    private Handler handler;
    /**
     * Stays null until a detail response with code 100000 is parsed; showShareDialog does nothing
     * while it is null.
     */
    private Galleria galleria;
    /**
     * Written by the bridge's login and bind-phone methods and read in onActivityResult to choose
     * which page to reload.
     */
    private String redirectUrl;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before setContentView so the views inflated from the layout pick it up.
        setTheme(MyApplication.getInstance().getThemeResId());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init();
        FrameLayout frameLayout = findViewById(R.id.fl_web_container);
        // The WebView comes from a shared pool and is added in code, not declared in the layout;
        // onDestroy destroys it.
        webView = WebViewPool.getInstance().obtain(this);
        frameLayout.addView(webView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        ViewStub viewStub = findViewById(R.id.viewStub);
        // Inflating replaces the stub in the hierarchy, so this can succeed only once per activity
        // instance.
        final View progressContainer = viewStub.inflate();
        progressBar = progressContainer.findViewById(R.id.progressBar);
        // Runs last because it uses both webView and progressBar, which are assigned just above.
        loadContent();
    }

    private void loadContent() {
        // Created on the onCreate thread, so its callbacks and posted Runnables run on the main
        // looper.
        handler = new Handler(this);
        galleriaId = getIntent().getIntExtra("galleriaId", 0);

        fetchGalleria();
        // For galleriaId 12 and a signed-out user this gives webBaseUrl + galleriaPagePath +
        // "12?app=android&multiple=" followed by the device multiple; a signed-in user gets
        // "?Authorization=<token>&app=android&multiple=..." instead.
        String url = ApiUrls.webBaseUrl + ApiUrls.galleriaPagePath + galleriaId;
        if (User.getInstance() == null) {
            url += "?app=android&multiple="+DeviceUtils.getMultiple();
        } else {
            url += "?Authorization=" + User.getInstance().getAuthorization() + "&app=android&multiple="+DeviceUtils.getMultiple();
        }

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the site's own pages load in this view, which exposes clientJS; other links open
                // outside the app.
                if (isSiteUrl(url)) {
                    // Loading the URL explicitly and then returning true keeps site navigation
                    // inside this WebView.
                    view.loadUrl(url);
                } else {
                    try {
                        // If no installed app can handle the link, the exception is caught and the
                        // link is dropped.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true tells the WebView the app has handled every URL, so it never
                // navigates on its own.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.show();

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.hide();

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }
        });

        webView.setWebChromeClient(new WebChromeClient(){


            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; onPageFinished hides it as well, so either event can
                // end the progress display.
                if(newProgress==100){
                    progressBar.hide();
                }else{
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }
        });

        // Registered before loadUrl so the first page's scripts can already reach clientJS; bridge
        // methods are called off the main thread, which is why each posts its UI work to handler.
        webView.addJavascriptInterface(new JsBridge(), "clientJS");
        webView.loadUrl(url);
        // The colours are applied after the load starts; the bar is still updated by the progress
        // callbacks above.
        progressBar.setColor(DeviceUtils.getPrimaryColor(this),DeviceUtils.getSecondaryColor(this));

    }

    /*
    获取图鉴详情
     */
    private void fetchGalleria() {
        // Passes null as the parameter map; the response is not parsed here but handed to
        // handleMessage, so the galleria field is only written on the main thread.
        HttpUtils.get(ApiUrls.apiBaseUrl + ApiUrls.galleriaDetailPath + galleriaId, null, new ResponseCallback(this) {
            @Override
            public void onResponse(http.RequestCall call, String body) throws IOException {
                // Message.obtain reuses a pooled Message, and what 2 is the case handleMessage
                // parses.
                Message message = Message.obtain();
                message.what = 2;
                message.obj = body;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(http.RequestCall call, Exception e) {
                // On failure the galleria field stays null, so shareEvent will not open a dialog.
                j.a("获取图鉴详情失败,请稍后再试");
            }
        });
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only what 2 is parsed here; messages 3 and 4 from the share callbacks fall through the
        // switch.
        switch (message.what) {
            case 2:
                try {
                    JSONObject jsonObject = JSONObject.parseObject((String) message.obj);
                    // The body is converted only when it parses to an object whose "code" is
                    // 100000; a missing "data" object or any parse error lands in the catch and
                    // leaves galleria unchanged.
                    if (jsonObject != null && jsonObject.getIntValue("code") == 100000) {
                        galleria = JSONObject.parseObject(jsonObject.getJSONObject("data").toJSONString(), Galleria.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run too, and a plain Handler's
        // version does nothing.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the login and the bind-phone launches use request code 1, and resultCode is not
        // checked, so this also runs when those screens are closed without finishing.
        if (requestCode == 1) {
            //登录回来回到当前页面
            String url = ApiUrls.webBaseUrl + ApiUrls.galleriaPagePath + galleriaId;
            if (User.getInstance() == null) {
                url += "?app=android&multiple="+DeviceUtils.getMultiple();
            } else {
                if (!TextUtils.isEmpty(redirectUrl) && isSiteUrl(redirectUrl)) {
                    url = redirectUrl + "?Authorization=" + User.getInstance().getAuthorization() + "&app=android&multiple="+DeviceUtils.getMultiple();
                } else {
                    url += "?Authorization=" + User.getInstance().getAuthorization() + "&app=android&multiple="+DeviceUtils.getMultiple();
                }
                webView.loadUrl(url);
            }
        }
    }

    /**
     * Accepts only http or https URLs whose host equals the host of webBaseUrl or h5BaseUrl,
     * ignoring case. For example, a "mailto:" or "tel:" link has no host and yields false, and a
     * subdomain of a site host also yields false because the match is exact, not a suffix match.
     */
    private static boolean isSiteUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        return host.equalsIgnoreCase(Uri.parse(ApiUrls.webBaseUrl).getHost())
                || host.equalsIgnoreCase(Uri.parse(ApiUrls.h5BaseUrl).getHost());
    }

    /**
     * Each method is called by page scripts through the name "clientJS"; anything that touches the
     * activity or starts screens is posted to handler.
     */
    private final class JsBridge {
        @JavascriptInterface
        public void backEvent(String param) {
            handler.post(new Runnable() {
                public void run() {
                    GalleriaActivity01.this.finish();
                }
            });
        }

        @JavascriptInterface
        public void loginEvent(String isBindPhone) {
            // Clearing the redirect makes the return from login reload the galleria page itself
            // rather than an earlier redirect.
            redirectUrl = null;
            handler.post(new Runnable() {
                public void run() {
                    Intent intent = new Intent(GalleriaActivity01.this, NewLoginActivity.class);
                    // Only the exact string "0" sends bindPhone false; any other value sends true.
                    if (isBindPhone.equals("0")) {
                        intent.putExtra("bindPhone", false);
                    } else {
                        intent.putExtra("bindPhone", true);
                    }
                    // The login screen always receives the bare galleria page URL, without the
                    // query parameters added in loadContent.
                    intent.putExtra("jump_url", ApiUrls.webBaseUrl + ApiUrls.galleriaPagePath + galleriaId);
                    startActivityForResult(intent, 1);
                }
            });
        }

        @JavascriptInterface
        public void loginEvent(String isBindPhone, String redirect) {
            // This two-argument overload is chosen when the page passes a redirect;
            // onActivityResult loads it after login if it is on a site host.
            redirectUrl = redirect;
            handler.post(new Runnable() {
                public void run() {
                    Intent intent = new Intent(GalleriaActivity01.this, NewLoginActivity.class);
                    if (isBindPhone.equals("0")) {
                        intent.putExtra("bindPhone", false);
                    } else {
                        intent.putExtra("bindPhone", true);
                    }
                    intent.putExtra("jump_url", ApiUrls.webBaseUrl + ApiUrls.galleriaPagePath + galleriaId);
                    startActivityForResult(intent, 1);
                }
            });
        }

        @JavascriptInterface
        public void bindPhoneEvent(String redirect) {
            redirectUrl = redirect;
            handler.post(new Runnable() {
                public void run() {
                    Intent intent = new Intent(GalleriaActivity01.this, BindPhoneActivity.class);
                    // Launched with request code 1, so returning from it reloads the page through
                    // the same path as login.
                    intent.putExtra("hasLogined", true);
                    startActivityForResult(intent, 1);
                }
            });
        }

        @JavascriptInterface
        public void shareEvent(String param) {
            handler.post(new Runnable() {
                public void run() {
                    // Because the right side is evaluated before +=, from_url holds the plain page
                    // URL: for galleriaId 12 and user 5 the result is
                    // ".../12?from_user_id=5&from_url=.../12".
                    String url = ApiUrls.webBaseUrl + ApiUrls.galleriaPagePath + galleriaId;
                    if (User.getInstance() != null) {
                        url += "?from_user_id=" + User.getInstance().getId() + "&from_url=" + url;
                    } else {
                        url += "?from_url=" + url;
                    }
                    showShareDialog(url);
                }
            });
        }

        @JavascriptInterface
        public void pageEvent(String id, String type, String extra) {
            handler.post(new Runnable() {
                public void run() {
                    // Types 1 to 5 and 7 open native detail screens, with id parsed as a decimal
                    // integer; any other type string does nothing.
                    if (type.equals("1")) {
                        Intent intent = new Intent(GalleriaActivity01.this, AudioDetailActivity.class);
                        intent.putExtra("audioId", Integer.parseInt(id));
                        startActivity(intent);
                    } else if (type.equals("2")) {
                        Intent intent = new Intent(GalleriaActivity01.this, AlbumDetailActivity.class);
                        intent.putExtra("albumId", Integer.parseInt(id));
                        startActivity(intent);
                    } else if (type.equals("3")) {
                        Intent intent = new Intent(GalleriaActivity01.this, ArticleDetailActivity02.class);
                        intent.putExtra("articleId", Integer.parseInt(id));
                        startActivity(intent);
                    } else if (type.equals("4")) {
                        Intent intent = new Intent(GalleriaActivity01.this, VideoDetailActivity.class);
                        intent.putExtra("videoId", Integer.parseInt(id));
                        startActivity(intent);
                    } else if (type.equals("5")) {
                        Intent intent = new Intent(GalleriaActivity01.this, SpecialDetailActivity.class);
                        intent.putExtra("specialId", Integer.parseInt(id));
                        startActivity(intent);
                    } else if (type.equals("7")) {
                        // Type 7 starts a new instance of this same activity for another galleria.
                        Intent intent = new Intent(GalleriaActivity01.this, GalleriaActivity01.class);
                        intent.putExtra("galleriaId", Integer.parseInt(id));
                        startActivity(intent);
                    }

                }
            });
        }

        @JavascriptInterface
        public void channelEvent(String id, String type, String extra) {
            handler.post(new Runnable() {
                public void run() {
                    if (type.equals("1")) {
                        Intent intent = new Intent(GalleriaActivity01.this, RadioDetailActivity.class);
                        intent.putExtra("radioId", Integer.parseInt(id));
                        startActivity(intent);
                    } else if (type.equals("2")) {
                        Intent intent = new Intent(GalleriaActivity01.this, WebViewActivity.class);
                        // Types 2 and 3 build an h5 page URL from id as text, so id is not parsed
                        // as an integer for them.
                        intent.putExtra("url", ApiUrls.h5BaseUrl + "/anchors/" + id);
                        startActivity(intent);
                    } else if (type.equals("3")) {
                        Intent intent = new Intent(GalleriaActivity01.this, WebViewActivity.class);
                        intent.putExtra("url", ApiUrls.h5BaseUrl + "/orgs/" + id);
                        startActivity(intent);
                    } else if (type.equals("4")) {
                        Intent intent = new Intent(GalleriaActivity01.this, TvDetailActivity.class);
                        // The TV screen receives the id under the "radioId" key, the same key used
                        // for type 1.
                        intent.putExtra("radioId", Integer.parseInt(id));
                        startActivity(intent);
                    }

                }
            });
        }

        @JavascriptInterface
        public void download(String url) {
            // Unlike the other bridge methods this is not posted to handler; downloads are started
            // only for URLs on the site hosts.
            if (isSiteUrl(url)) {
                DeviceUtils.download(GalleriaActivity01.this, url);
            }

        }
    }

    private void showShareDialog(String url) {
        // Without parsed galleria details no dialog is shown.
        if (galleria != null) {
            OnekeyShare oks = new OnekeyShare();
            // QQ and Weibo are hidden from the panel when their client apps are not valid on the
            // device.
            oks.disableSSOWhenAuthorize();
            if (!ShareSDK.getPlatform(QQ.NAME).isClientValid()) {
                oks.addHiddenPlatform(QQ.NAME);
            }
            if (!ShareSDK.getPlatform(SinaWeibo.NAME).isClientValid()) {
                oks.addHiddenPlatform(SinaWeibo.NAME);
            }
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    // Channel defaults to "1", used for the three WeChat targets; Weibo reports
                    // "2" and QQ reports "3".
                    String channel = "1";
                    if (SinaWeibo.NAME.equals(platform.getName())) {
                        channel = "2";

                        // Only the first cover is used, and only when the list is non-empty.
                        if (galleria.getGallerie().getCovers().size() > 0)
                            paramsToShare.setImageUrl(galleria.getGallerie().getCovers().get(0));
                        // Weibo gets the title with the URL appended directly, with no separator.
                        paramsToShare.setText(galleria.getTitle() + url);
                    } else if (QQ.NAME.equals(platform.getName())) {
                        channel = "3";
                        paramsToShare.setTitle(galleria.getTitle());
                        if (galleria.getGallerie().getCovers().size() > 0)
                            paramsToShare.setImageUrl(galleria.getGallerie().getCovers().get(0));
                        paramsToShare.setTitleUrl(url);
                        paramsToShare.setText(galleria.getTitle());
                    } else if (Wechat.NAME.equals(platform.getName())) {
                        paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                        paramsToShare.setTitle(galleria.getTitle());
                        paramsToShare.setUrl(url);
                        if (galleria.getGallerie().getCovers().size() > 0)
                            paramsToShare.setImageUrl(galleria.getGallerie().getCovers().get(0));
                        paramsToShare.setText(galleria.getTitle());
                    } else if (WechatMoments.NAME.equals(platform.getName())) {
                        paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                        paramsToShare.setTitle(galleria.getTitle());
                        paramsToShare.setUrl(url);
                        if (galleria.getGallerie().getCovers().size() > 0)
                            paramsToShare.setImageUrl(galleria.getGallerie().getCovers().get(0));
                    } else if (WechatFavorite.NAME.equals(platform.getName())) {
                        paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                        paramsToShare.setTitle(galleria.getTitle());
                        paramsToShare.setUrl(url);
                        if (galleria.getGallerie().getCovers().size() > 0)
                            paramsToShare.setImageUrl(galleria.getGallerie().getCovers().get(0));
                    }
                    // The report is sent from the content callback, independently of the
                    // completion, error and cancel callbacks below.
                    reportShare(channel, galleria.getId() + "", url);
                }
            });
            oks.setCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                    // Outcomes are passed to handler as what 3 for completion and what 4 with the
                    // error message.
                    Message msg = Message.obtain();
                    msg.what = 3;
                    handler.sendMessage(msg);
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    Message msg = Message.obtain();
                    msg.what = 4;
                    msg.obj = throwable.getMessage();
                    handler.sendMessage(msg);
                }

                @Override
                public void onCancel(Platform platform, int action) {
                }
            });
            oks.show(this);
        }
    }

    /**
     * 上报分享事件
     */
    public void reportShare(String channel, String postId, String url) {
        // user_id is omitted when no one is signed in, while source_type "3" and type "1" are
        // always sent.
        String reportUrl = ApiUrls.apiBaseUrl + ApiUrls.shareReportPath;
        Map<String, String> params = new HashMap<>();
        if (User.getInstance() != null) {
            params.put("user_id", User.getInstance().getId() + "");
        }
        params.put("channel", channel);
        params.put("post_id", postId);
        params.put("source_type", "3");
        params.put("type", "1");
        params.put("shard_url", url);
        HttpUtils.post(reportUrl, params, new ResponseCallback(this) {
            @Override
            public void onResponse(http.RequestCall call, String body) throws IOException {
                // The response is only logged under the "test" tag, and the share flow does not
                // wait on it.
                Log.i("test", body);
            }

            @Override
            public void onFailure(http.RequestCall call, Exception e) {
                Log.i("test", e.toString());
            }
        });
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent before destroy(), and the field is set to null so
        // later code cannot reach the destroyed view.
        if (webView != null) {
            ViewParent viewParent = webView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
