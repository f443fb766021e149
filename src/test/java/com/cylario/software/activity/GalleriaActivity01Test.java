/*
 * Drives GalleriaActivity01 against the in-process AppServer, reusing Example's open, fire and
 * settle: fire calls the page's bridge methods off the main thread and settle waits for HTTP
 * answers, after which tests inspect loaded URLs, started intents, dialogs and the server's
 * recorded share reports. Login cases also drive NewLoginActivity for real. The server is shared
 * by all tests, while the static User is cleared after each.
 */
package com.cylario.software.activity;

import static com.cylario.software.Example.fire;
import static com.cylario.software.Example.open;
import static com.cylario.software.Example.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.cylario.software.R;
import com.cylario.software.TestServer;
import com.cylario.software.entity.Galleria;
import com.cylario.software.entity.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class GalleriaActivity01Test {

    /**
     * Reading TestServer.server starts the server and sets cylario.server as this class
     * initialises, ahead of the tests themselves.
     */
    private static final AppServer server = TestServer.server;

    @After
    public void logOut() {
        // User is static, so a login in one test would otherwise add an Authorization query to the
        // next test's page URLs.
        User.setInstance(null);
    }

    /**
     * query is empty or ends in &; e.g. pageUrl(1, "Authorization=t&") gives the server address
     * plus /atlas/1?Authorization=t&app=android&multiple=1.
     */
    private String pageUrl(int id, String query) {
        return server.address() + "/atlas/" + id + "?" + query + "app=android&multiple=1";
    }

    private String loaded(GalleriaActivity01 page) {
        return shadowOf(page.webView).getLastLoadedUrl();
    }

    private static String title(GalleriaActivity01 page) {
        // galleria is private, hence reflection; null means no galleria was fetched.
        Galleria galleria = ReflectionHelpers.getField(page, "galleria");
        return galleria == null ? null : galleria.getTitle();
    }

    private static void logIn(String authorization) {
        User user = new User();
        // Sets a user directly, without the server, with id 1001 and the given authorization.
        user.setId(1001);
        user.setAuthorization(authorization);
        User.setInstance(user);
    }

    /** The screen the page asked for with startActivityForResult, given the result back. */
    private Intent answer(GalleriaActivity01 page, int resultCode) {
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        // Also asserts the page used request code 1; receiveResult then runs its onActivityResult
        // with the given code.
        assertEquals(1, started.requestCode);
        shadowOf(page).receiveResult(started.intent, resultCode, null);
        return started.intent;
    }

    @Test
    public void opensThePageFetchesTheGalleriaAndShowsTheProgress() {
        GalleriaActivity01 page = open(1);
        // The page URL is loaded as soon as the screen is set up, before the galleria fetch
        // finishes.
        assertEquals(pageUrl(1, ""), loaded(page));
        settle();
        // settle lets the fetch answer, after which the title is the one the server sent.
        assertEquals("山茶花图鉴", title(page));
        // The WebView's clients are invoked directly to simulate loading: a page start shows the
        // bar, 40 sets its progress and 100 hides it.
        shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, loaded(page), null);
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        shadowOf(page.webView).getWebChromeClient().onProgressChanged(page.webView, 40);
        assertEquals(40, page.progressBar.getProgress());
        shadowOf(page.webView).getWebChromeClient().onProgressChanged(page.webView, 100);
        assertEquals(View.GONE, page.progressBar.getVisibility());
    }

    @Test
    public void anUnknownGalleriaIsNotFetchedAndNotShared() throws Exception {
        // Id 404 gets no galleria from the server, and a shareEvent then opens no share panel.
        GalleriaActivity01 page = open(404);
        settle();
        assertNull(title(page));
        fire(page, "shareEvent", "");
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void onlyTheSitesPagesLoadInTheViewAndOthersOpenOutside() {
        GalleriaActivity01 page = open(2);
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // A URL on another host is consumed (true) without touching the WebView and handed to
        // ACTION_VIEW instead; a URL on the server is also consumed but loaded into the WebView
        // itself.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "https://example.org/atlas/1"));
        assertEquals(pageUrl(2, ""), loaded(page));
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.org/atlas/1", outside.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(page.webView, server.address() + "/atlas/1"));
        assertEquals(server.address() + "/atlas/1", loaded(page));
    }

    @Test
    public void backEventClosesThePage() throws Exception {
        GalleriaActivity01 page = open(2);
        fire(page, "backEvent", "");
        settle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageAndChannelEventsOpenTheirScreens() throws Exception {
        GalleriaActivity01 page = open(2);
        // Each row: bridge method, type argument, expected screen, and either the int extra that
        // must carry id 12 or a server path, starting with /, expected in the url extra.
        String[][] cases = {
                {"pageEvent", "1", "AudioDetailActivity", "audioId"},
                {"pageEvent", "2", "AlbumDetailActivity", "albumId"},
                {"pageEvent", "3", "ArticleDetailActivity02", "articleId"},
                {"pageEvent", "4", "VideoDetailActivity", "videoId"},
                {"pageEvent", "5", "SpecialDetailActivity", "specialId"},
                {"pageEvent", "7", "GalleriaActivity01", "galleriaId"},
                {"channelEvent", "1", "RadioDetailActivity", "radioId"},
                {"channelEvent", "2", "WebViewActivity", "/h5/anchors/12"},
                {"channelEvent", "3", "WebViewActivity", "/h5/orgs/12"},
                {"channelEvent", "4", "TvDetailActivity", "radioId"}};
        for (String[] c : cases) {
            // Every event gets id 12, the type and an empty third argument.
            fire(page, c[0], "12", c[1], "");
            settle();
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // its own screen.
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(c[0] + " " + c[1], "com.cylario.software.activity." + c[2], next.getComponent().getClassName());
            if (c[3].startsWith("/")) {
                assertEquals(server.address() + c[3], next.getStringExtra("url"));
            } else {
                assertEquals(12, next.getIntExtra(c[3], 0));
            }
        }
    }

    @Test
    public void loginEventLogsInAndReloadsThePageWithTheAuthorization() throws Exception {
        GalleriaActivity01 page = open(1);
        // With argument 0 the login screen is started for a result with bindPhone false.
        fire(page, "loginEvent", "0");
        settle();
        // peek leaves the start in place for answer to take and check afterwards.
        Intent intent = shadowOf(page).peekNextStartedActivityForResult().intent;
        assertEquals(NewLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("bindPhone", true));
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, intent).setup().get();
        // A phone and password the AppServer accepts; its answer sets User id 1001.
        submit(login, "13800000001", "galleria2026");
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(1001, User.getInstance().getId());
        answer(page, Activity.RESULT_OK);
        // After RESULT_OK the page reloads its own URL with the new authorization first in the
        // query.
        assertEquals(pageUrl(1, "Authorization=" + User.getInstance().getAuthorization() + "&"), loaded(page));
    }

    @Test
    public void aRefusedLoginShowsTheServersMessageAndStays() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        submit(login, "13800000001", "wrong");
        assertFalse(login.isFinishing());
        // The toast carries the server's msg verbatim, and User stays null.
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(User.getInstance());
    }

    private static void submit(NewLoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        // settle waits for the login call; the further idle runs anything its answer posted to the
        // main looper.
        settle();
        shadowOf(login.getMainLooper()).idle();
    }

    @Test
    public void afterLoginOnlyARedirectToThisSiteIsLoaded() throws Exception {
        logIn("token-1");
        GalleriaActivity01 page = open(1);
        String redirect = server.address() + "/h5/orgs/3";
        // With argument 1 the login screen gets bindPhone true; the second argument is a redirect
        // URL.
        fire(page, "loginEvent", "1", redirect);
        settle();
        assertTrue(answer(page, Activity.RESULT_OK).getBooleanExtra("bindPhone", false));
        // A redirect on the server's host is loaded with the authorization and app query appended,
        // e.g. /h5/orgs/3?Authorization=token-1&app=android&multiple=1 on the server address.
        assertEquals(redirect + "?Authorization=token-1&app=android&multiple=1", loaded(page));
        // A redirect to another host is dropped and the page's own URL is reloaded instead.
        fire(page, "loginEvent", "1", "https://elsewhere.example.org/atlas/1");
        settle();
        answer(page, Activity.RESULT_OK);
        assertEquals(pageUrl(1, "Authorization=token-1&"), loaded(page));
    }

    @Test
    public void bindPhoneEventReloadsThePageOnReturn() throws Exception {
        logIn("token-2");
        GalleriaActivity01 page = open(2);
        fire(page, "bindPhoneEvent", "");
        settle();
        // answer returns the started intent, which must be BindPhoneActivity with hasLogined true,
        // and the page then reloads with token-2.
        Intent intent = answer(page, Activity.RESULT_OK);
        assertEquals(BindPhoneActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("hasLogined", false));
        assertEquals(pageUrl(2, "Authorization=token-2&"), loaded(page));
    }

    /** Shares galleria 1 through the named platform; gives what was handed to the share sheet. */
    private Intent share(String platform, String... offered) throws Exception {
        GalleriaActivity01 page = open(1);
        // The galleria must be fetched first: without it, as the 404 test shows, no panel appears.
        settle();
        fire(page, "shareEvent", "");
        settle();
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        // Entries must match offered exactly and in order; the clicked one is found by its index
        // there.
        assertArrayEquals(offered, shadowOf(panel).getItems());
        shadowOf(panel).clickOnItem(java.util.Arrays.asList(offered).indexOf(platform));
        settle();
        // The chooser's EXTRA_INTENT is the send intent carrying subject and text.
        return shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private Map<String, String> lastReport() {
        // Reports accumulate on the shared server, so the newest entry belongs to the share just
        // made.
        return server.shareReports.get(server.shareReports.size() - 1);
    }

    @Test
    public void shareEventSharesThePageAndReportsTheShare() throws Exception {
        Intent send = share("Wechat", "Wechat", "WechatMoments", "WechatFavorite");
        // Drops the query, e.g. the server address plus /atlas/1?app=android&multiple=1 becomes
        // the address plus /atlas/1.
        String url = pageUrl(1, "").replaceAll("\\?.*", "");
        assertEquals("山茶花图鉴", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(url + "?from_url=" + url));
        // Wechat is expected to report channel 1, post_id 1, source_type 3, type 1 and the shared
        // URL, under the key shard_url as written.
        assertEquals(Map.of("channel", "1", "post_id", "1", "source_type", "3", "type", "1", "shard_url", url + "?from_url=" + url), lastReport());
    }

    @Test
    public void weiboAndQqAreOfferedWhenAnAppCanShare() throws Exception {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "org.example.share";
        app.activityInfo.name = "ShareActivity";
        // Registering an app that answers text/plain ACTION_SEND makes QQ and SinaWeibo join the
        // offered list.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
        Intent send = share("SinaWeibo", "Wechat", "WechatMoments", "WechatFavorite", "QQ", "SinaWeibo");
        // Here the text begins with the title immediately followed by the page URL, and the
        // report's channel is 2.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("山茶花图鉴" + server.address() + "/atlas/1"));
        assertEquals("2", lastReport().get("channel"));
    }

    @Test
    public void downloadHandsTheFileToTheSystemDownloader() throws Exception {
        GalleriaActivity01 page = open(2);
        DownloadManager downloads = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        fire(page, "download", "http://example.org/birds.pdf");
        // A file off the server's host makes no request; both checks run straight after fire, so
        // the request is enqueued within the bridge call itself.
        assertEquals(0, shadowOf(downloads).getRequestCount());
        fire(page, "download", server.address() + "/files/birds.pdf");
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The one request carries the server file's URI unchanged.
        assertEquals(server.address() + "/files/birds.pdf", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }
}
