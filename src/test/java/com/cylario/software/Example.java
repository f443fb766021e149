/*
 * Chooses a mode from the example system property and reads every other input, such as galleria
 * id, events, arguments, platform, phone, passwords and files, from properties too. Each step that
 * sets off network work is followed by settle or await, which idle the main looper so
 * HttpCallback's posted answers run before the next read. The page mode chains open, fire, answer
 * and login and reads the screen's private webView and galleria fields by reflection; open, fire,
 * await and settle are also used by GalleriaActivity01Test.
 */
package com.cylario.software;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cylario.software.activity.GalleriaActivity01;
import com.cylario.software.activity.NewLoginActivity;
import com.cylario.software.entity.Galleria;
import com.cylario.software.event.UploadSuccessEvent;
import com.cylario.software.http.HttpUtil;
import com.cylario.software.utils.OssUploader;
import com.cylario.software.vod.VodUploadDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The start: the host's part, against a running AppServer. Opens the galleria page, fires a page
 * event through the WebView's clientJS interface as the page's script would, drives the screen
 * that it opens and prints what came back; or shows VodUploadDialog for a file; or runs
 * OssUploader for files. The README gives the commands.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        switch (System.getProperty("example", "page")) {
            case "vod":
                // files must be set for vod and oss; vod takes only its first comma-separated
                // entry.
                vod(System.getProperty("files").split(",")[0]);
                break;
            case "oss":
                oss(System.getProperty("files").split(","));
                break;
            default:
                page();
        }
    }

    private void page() throws Exception {
        GalleriaActivity01 page = open(Integer.getInteger("galleria", 1));
        WebView webView = ReflectionHelpers.getField(page, "webView");
        print("page loaded: " + shadowOf(webView).getLastLoadedUrl());
        // Waits for the galleria fetch begun by opening, so the field read next is filled in.
        settle();
        Galleria galleria = ReflectionHelpers.getField(page, "galleria");
        print("galleria fetched: " + (galleria == null ? "none" : galleria.getId() + " " + galleria.getTitle()));
        String[] events = System.getProperty("event", "").split(",");
        // Argument groups are split per event by semicolons, -1 keeping trailing empty ones; e.g.
        // event=pageEvent,backEvent with args=12,1,; calls pageEvent("12", "1", "") and
        // backEvent("").
        String[] args = System.getProperty("args", "").split(";", -1);
        // An unset event property splits to one empty string, so nothing fires; an event without
        // its own group gets one empty argument.
        for (int i = 0; i < events.length && !events[i].isEmpty(); i++) {
            fire(page, events[i], (i < args.length ? args[i] : "").split(",", -1));
            settle();
            answer(page, webView);
        }
        DownloadManager downloads = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        // Tries every id from 0 to the request count inclusive, printing those that exist.
        for (int id = 0; id <= shadowOf(downloads).getRequestCount(); id++) {
            DownloadManager.Request request = shadowOf(downloads).getRequest(id);
            if (request != null) {
                print("download request: " + shadowOf(request).getUri());
            }
        }
        print(page.isFinishing() ? "page closed" : "page open");
    }

    /** Drives what the page's event brought up and prints what came back. */
    private void answer(GalleriaActivity01 page, WebView webView) {
        ShadowActivity shadow = shadowOf(page);
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        if (panel != null && panel.isShowing()) {
            print("share panel: " + Arrays.toString(shadowOf(panel).getItems()));
            // Clicks the entry equal to the platform property, Wechat by default.
            shadowOf(panel).clickOnItem(Arrays.asList(shadowOf(panel).getItems()).indexOf(System.getProperty("platform", "Wechat")));
            settle();
        }
        // Takes and removes the next started screen; a plain startActivity arrives here with
        // requestCode -1.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        Intent next = started == null ? null : started.intent;
        if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) {
            Intent send = next.getParcelableExtra(Intent.EXTRA_INTENT);
            print("shared: " + send.getStringExtra(Intent.EXTRA_SUBJECT) + " | " + send.getStringExtra(Intent.EXTRA_TEXT));
        } else if (next != null) {
            print("next screen: " + next.getComponent().getShortClassName() + " " + extras(next.getExtras()));
        }
        // Only a start for a result is answered; the login screen's code comes from really logging
        // in, any other screen gets RESULT_OK.
        if (next != null && started.requestCode >= 0) {
            int result = Activity.RESULT_OK;
            if (next.getComponent().getClassName().equals(NewLoginActivity.class.getName())) {
                result = login(next);
            }
            // The URL printed next shows whether onActivityResult reloaded the page.
            shadow.receiveResult(next, result, null);
            print("page loaded: " + shadowOf(webView).getLastLoadedUrl());
        }
    }

    /** Tries each of the given passwords in turn, as a person retyping it would. */
    private int login(Intent intent) {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, intent).setup().get();
        // An unset password property gives one attempt with an empty password; the first password
        // that finishes the screen decides the result, and if none does RESULT_CANCELED is
        // returned.
        for (String password : System.getProperty("password", "").split(",")) {
            ((EditText) login.findViewById(R.id.phone)).setText(System.getProperty("phone", ""));
            ((EditText) login.findViewById(R.id.password)).setText(password);
            login.findViewById(R.id.login).performClick();
            settle();
            shadowOf(Looper.getMainLooper()).idle();
            print("login with " + password + ": " + (login.isFinishing() ? "result " + shadowOf(login).getResultCode() : "toast " + ShadowToast.getTextOfLatestToast()));
            if (login.isFinishing()) {
                return shadowOf(login).getResultCode();
            }
        }
        return Activity.RESULT_CANCELED;
    }

    private void vod(String file) {
        // So that onUploadSuccess prints each UploadSuccessEvent posted on the default EventBus.
        EventBus.getDefault().register(this);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The shown name is what follows the last slash, e.g. /sdcard/DCIM/clip.mp4 gives
        // clip.mp4; with no slash lastIndexOf gives -1 and the whole path is used.
        VodUploadDialog dialog = VodUploadDialog.newInstance(file, file.substring(file.lastIndexOf('/') + 1), "1");
        dialog.show(host.getFragmentManager(), "vod");
        // Runs the fragment transaction so getView is not null below.
        shadowOf(Looper.getMainLooper()).idle();
        TextView progress = dialog.getView().findViewById(R.id.progress);
        print("dialog: " + ((TextView) dialog.getView().findViewById(R.id.fileName)).getText() + " " + progress.getText());
        progress.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                print("progress: " + s);
            }
        });
        // Waits up to 60 seconds for the dialog to be removed or its progress text to contain 失败.
        await(() -> !dialog.isAdded() || progress.getText().toString().contains("失败"), 60000);
        print(dialog.isAdded() ? "dialog open" : "dialog gone");
    }

    @Subscribe
    public void onUploadSuccess(UploadSuccessEvent event) {
        print("event: " + event.getType() + " " + event.getData());
    }

    private void oss(String[] files) {
        // A one-element array lets the anonymous listener set the flag.
        boolean[] done = new boolean[1];
        OssUploader uploader = OssUploader.getInstance().setListener(new OssUploader.UploadListener() {
            public void onFileUploaded(String filePath) {
                print("onFileUploaded " + filePath);
            }

            public void onAllUploaded() {
                print("onAllUploaded");
                done[0] = true;
            }

            public void onUploadError() {
                print("onUploadError");
                done[0] = true;
            }
        });
        if (files.length == 1) {
            uploader.uploadFile(RuntimeEnvironment.getApplication(), files[0]);
        } else {
            uploader.uploadFiles(RuntimeEnvironment.getApplication(), Arrays.asList(files));
        }
        // onAllUploaded or onUploadError ends the wait; neither within 30 seconds is reported.
        if (!await(() -> done[0], 30000)) {
            print("no answer from the uploader");
        }
    }

    /**
     * E.g. an intent whose only extra is audioId 12 gives audioId=12.
     */
    private static String extras(Bundle extras) {
        StringBuilder text = new StringBuilder();
        for (String key : extras.keySet()) {
            text.append(key).append('=').append(extras.get(key)).append(' ');
        }
        return text.toString().trim();
    }

    private static void print(String line) {
        System.out.println("[example] " + line);
    }

    /**
     * setup drives the screen through create, start and resume before returning, so its first page
     * load has already been issued.
     */
    public static GalleriaActivity01 open(int galleriaId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleriaActivity01.class).putExtra("galleriaId", galleriaId);
        return Robolectric.buildActivity(GalleriaActivity01.class, intent).setup().get();
    }

    /** Calls the page's bridge method on a thread of its own, as the page's script does. */
    public static void fire(GalleriaActivity01 page, String event, String... args) throws Exception {
        Object bridge = shadowOf((WebView) ReflectionHelpers.getField(page, "webView")).getJavascriptInterface("clientJS");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        // Matched by name and by args.length String parameters, so callers pass exactly as many
        // strings as the bridge method takes, e.g. three for pageEvent.
        Method method = bridge.getClass().getMethod(event, types);
        // Allows the call even when the bridge's class is not public.
        method.setAccessible(true);
        Exception[] failure = new Exception[1];
        // Runs the method off the main thread as a JavaScript bridge call would, and join makes
        // fire return only once it has.
        Thread thread = new Thread(() -> {
            try {
                method.invoke(bridge, (Object[]) args);
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        thread.start();
        thread.join();
        if (failure[0] != null) {
            // Rethrows on the test thread what invoke threw, such as an InvocationTargetException
            // wrapping the bridge method's own error.
            throw failure[0];
        }
    }

    /** Runs the main looper until the condition holds or the time is up; tells which. */
    public static boolean await(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        // Checked before any wait, so a condition already true returns at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
            // Idling after each 10 ms sleep runs callbacks HttpCallback posted to the main looper,
            // letting conditions on their effects become true.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return true;
    }

    /** Waits until the app's HTTP calls have answered and their callbacks have run. */
    public static void settle() {
        // Waits up to 10 seconds for OkHttp's dispatcher to have no running calls; the outcome is
        // not checked, so settle carries on after the timeout.
        await(() -> HttpUtil.client.dispatcher().runningCallsCount() == 0, 10000);
        // A last idle runs answers posted as the final call ended, which await skips when it sees
        // zero calls at once.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
