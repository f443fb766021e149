/*
 * Robolectric tests run OssUploader uploads against the shared test server and record each
 * listener callback as a string in one list. They then check that list and the bytes the server
 * stored. Each test writes seeded random files into a temporary folder and starts an upload. It
 * then polls the list with await until the expected callback turns up. Two tests change the
 * server's bucket or auth lifetime to force a failure, and the @After hook restores both so later
 * tests get a working server.
 */
package com.cylario.software.utils;

import static com.cylario.software.Example.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylario.software.TestServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class OssUploaderTest {

    private static final AppServer server = TestServer.server;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A copy-on-write list, because upload callbacks may land on other threads while the test
     * thread polls and reads it.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    /**
     * The object setListener returns is kept as the uploader, so every callback from it lands in
     * this test instance's calls list.
     */
    private final OssUploader uploader = OssUploader.getInstance().setListener(new OssUploader.UploadListener() {
        public void onFileUploaded(String filePath) {
            calls.add(filePath);
        }

        public void onAllUploaded() {
            calls.add("all uploaded");
        }

        public void onUploadError() {
            calls.add("error");
        }
    });

    @After
    public void restoreServer() {
        server.ossBucket = "cylario";
        server.authLifetimeMillis = 3_600_000L;
    }

    private String file(String name, byte[] content) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), content);
        return file.getPath();
    }

    private static byte[] content(int size) {
        byte[] bytes = new byte[size];
        // Seeding with the size makes the bytes depend only on the size, so two content(1000)
        // calls give identical files.
        new Random(size).nextBytes(bytes);
        return bytes;
    }

    @Test
    public void uploadsEachFileAndReportsItsAddressThenAllOnce() throws Exception {
        byte[] a = content(300_000);
        byte[] b = content(700_000);
        uploader.uploadFiles(RuntimeEnvironment.getApplication(), List.of(file("a.jpg", a), file("b.png", b)));
        assertTrue(await(() -> calls.contains("all uploaded"), 20000));
        // await on a condition that is never true just sleeps the full 300 ms, giving any stray
        // late callback time to arrive before the count.
        await(() -> false, 300);
        // Three entries: one address for each of the two files, plus a single all-uploaded call.
        assertEquals(3, calls.size());
        // Only membership is checked, since the two files may finish in either order; the server
        // keys each object by the path without its leading slash.
        assertTrue(calls.containsAll(List.of(server.address() + "/uploads/a.jpg", server.address() + "/uploads/b.png")));
        assertArrayEquals(a, server.objects.get("uploads/a.jpg"));
        assertArrayEquals(b, server.objects.get("uploads/b.png"));

        calls.clear();
        byte[] c = content(1000);
        uploader.uploadFile(RuntimeEnvironment.getApplication(), file("c.txt", c));
        assertTrue(await(() -> calls.contains("all uploaded"), 20000));
        // With a single file the order is fixed: its address first, then all uploaded.
        assertEquals(List.of(server.address() + "/uploads/c.txt", "all uploaded"), calls);
        assertArrayEquals(c, server.objects.get("uploads/c.txt"));
    }

    @Test
    public void aRefusedTokenRequestReportsAnError() throws Exception {
        // With an empty bucket the token request is refused, and both the list and the single-file
        // entry points must report it.
        server.ossBucket = "";
        uploader.uploadFiles(RuntimeEnvironment.getApplication(), List.of(file("d.jpg", content(1000))));
        assertTrue(await(() -> calls.contains("error"), 20000));
        calls.clear();
        uploader.uploadFile(RuntimeEnvironment.getApplication(), file("f.jpg", content(1000)));
        assertTrue(await(() -> calls.contains("error"), 20000));
    }

    @Test
    public void aPutTheServerRefusesReportsAnError() throws Exception {
        // A zero auth lifetime means the credentials are already stale when the PUT arrives, so
        // the server refuses it.
        server.authLifetimeMillis = 0;
        uploader.uploadFiles(RuntimeEnvironment.getApplication(), List.of(file("e.jpg", content(1000))));
        assertTrue(await(() -> calls.contains("error"), 20000));
        assertFalse(server.objects.containsKey("uploads/e.jpg"));
        // Error must be the only callback: no file address and no all-uploaded.
        assertEquals(Collections.singletonList("error"), calls);
    }
}
