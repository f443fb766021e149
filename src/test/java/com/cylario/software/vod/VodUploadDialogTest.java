/*
 * Robolectric tests show VodUploadDialog over a bare Activity for a temporary clip and follow the
 * upload it runs against the shared test server. They capture every text the progress view shows
 * and the UploadSuccessEvent posted on the default EventBus. Tests check the stored bytes, the
 * progress texts, and the toast and dismissal after success. They also check that cancelling or
 * destroying the host halts the upload part-way, and that a failed auth request leaves the dialog
 * open with its failure text. The last test checks that an auth which expires mid-upload is
 * fetched again so the file still completes.
 */
package com.cylario.software.vod;

import static com.cylario.software.Example.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cylario.software.TestServer;
import com.cylario.software.event.UploadSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class VodUploadDialogTest {

    private static final AppServer server = TestServer.server;
    private static final int MB = 1024 * 1024;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> texts = new CopyOnWriteArrayList<>();
    /**
     * Snapshot of the server's video ids when this test instance is built; newVideo subtracts it
     * to find the one video this test created.
     */
    private final Set<String> videosBefore = new HashSet<>(server.videos.keySet());
    /**
     * Volatile because the subscriber sets it on whatever thread posts the event while the test
     * thread polls it.
     */
    private volatile UploadSuccessEvent event;
    private ActivityController<Activity> host;

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
        // Unregistering stops an old test instance from catching later tests' events; the auth
        // lifetime is restored for the test that shortens it.
        server.authLifetimeMillis = 3_600_000L;
    }

    @Subscribe
    public void onUploadSuccess(UploadSuccessEvent event) {
        this.event = event;
    }

    private static byte[] content(int size) {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        return bytes;
    }

    /** Shows the dialog for a file of the given content, over a plain Activity, as a caller does. */
    private VodUploadDialog show(byte[] content, String title) throws Exception {
        File file = folder.newFile("clip.mp4");
        Files.write(file.toPath(), content);
        // setup() takes the Activity through create, start and resume, so its fragment manager can
        // show the dialog.
        host = Robolectric.buildActivity(Activity.class).setup();
        VodUploadDialog dialog = VodUploadDialog.newInstance(file.getPath(), title, "1");
        dialog.show(host.get().getFragmentManager(), "vod");
        // Idling runs the pending fragment transaction so the dialog's views exist; any text set
        // before the watcher is added below is not recorded.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.progress.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });
        return dialog;
    }

    private String newVideo() {
        Set<String> videos = new HashSet<>(server.videos.keySet());
        videos.removeAll(videosBefore);
        // Exactly one new video must have appeared on the server, else the test fails here.
        assertEquals(1, videos.size());
        return videos.iterator().next();
    }

    private static void tap(View view) {
        view.performClick();
        // Idling runs whatever the click posted to the main looper, such as a dismissal, before
        // the caller checks state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void uploadsTheFileInPartsAndReportsTheVideo() throws Exception {
        byte[] content = content(3 * MB + 1000);
        VodUploadDialog dialog = show(content, "clip.mp4");
        assertTrue(await(() -> event != null, 20000));
        assertEquals("VodUploadSuccess", event.getType());
        assertEquals(newVideo(), event.getData());
        assertArrayEquals(content, server.video(event.getData()));
        // containsAll rather than equals, because extra or repeated progress texts may appear
        // between these.
        assertTrue(texts.toString(), texts.containsAll(List.of("1M/3M", "2M/3M", "3M/3M", "上传完成")));
        // The dismissal and toast may be queued on the main looper after the event, so idle before
        // checking them.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelTakesTwoTapsAndStopsTheUpload() throws Exception {
        VodUploadDialog dialog = show(content(6 * MB), "clip.mp4");
        assertTrue(await(() -> texts.contains("1M/6M"), 20000));
        // The first tap only swaps cancel for a confirm layout; continue_upload swaps back, and
        // only cancel followed by cancel_again dismisses.
        tap(dialog.cancel);
        assertEquals(View.VISIBLE, dialog.cancel_again_layout.getVisibility());
        assertEquals(View.GONE, dialog.cancel.getVisibility());
        tap(dialog.continue_upload);
        assertEquals(View.GONE, dialog.cancel_again_layout.getVisibility());
        assertEquals(View.VISIBLE, dialog.cancel.getVisibility());
        tap(dialog.cancel);
        tap(dialog.cancel_again);
        assertFalse(dialog.isAdded());
        // Wait for any part already in flight to land, then read what the server holds, which must
        // be short of the full 6 MB.
        await(() -> false, 1000);
        int stored = server.video(newVideo()).length;
        assertTrue(stored < 6 * MB);
        await(() -> false, 500);
        // Half a second later the stored size is unchanged, so no further parts were sent after
        // cancelling.
        assertEquals(stored, server.video(newVideo()).length);
        assertNull(event);
    }

    @Test
    public void closingTheScreenStopsTheUpload() throws Exception {
        show(content(6 * MB), "clip.mp4");
        assertTrue(await(() -> texts.contains("1M/6M"), 20000));
        // Tearing the host Activity down through pause, stop and destroy must stop the dialog's
        // upload without any cancel tap.
        host.pause().stop().destroy();
        await(() -> false, 1500);
        assertTrue(server.video(newVideo()).length < 6 * MB);
        assertNull(event);
    }

    @Test
    public void aRefusedAuthRequestShowsTheResetText() throws Exception {
        // The empty title leads to the failed auth request; the dialog stays added, unlike after a
        // success.
        VodUploadDialog dialog = show(content(1000), "");
        assertTrue(await(() -> dialog.progress.getText().toString().equals("获取上传凭证失败"), 10000));
        assertTrue(dialog.isAdded());
    }

    @Test
    public void anAuthThatGoesStaleIsFetchedAgainAndTheUploadCompletes() throws Exception {
        // A 1.5 s auth lifetime, then a 1.6 s sleep after the first progress text, makes a later
        // part's auth stale mid-upload. The dialog must fetch a fresh auth and resume, and the
        // stored bytes must still match in full.
        server.authLifetimeMillis = 1500;
        byte[] content = content(4 * MB);
        show(content, "clip.mp4");
        assertTrue(await(() -> texts.contains("1M/4M"), 20000));
        Thread.sleep(1600);
        assertTrue(await(() -> event != null, 20000));
        assertEquals(newVideo(), event.getData());
        assertArrayEquals(content, server.video(event.getData()));
    }
}
