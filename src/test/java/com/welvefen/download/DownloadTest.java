/*
 * Robolectric tests for DownloadTask and DownloadManager. The download helper runs one task on its
 * own thread, waits for it, then drains the main looper so the handler receives the task's
 * messages, each recorded as "what:percent". The manager tests drive refresh and checkCompleted
 * through stub DownloadScanListener objects and one shared ResourceCache. Listener callbacks write
 * back to that cache, so later calls see state the earlier ones left.
 */
package com.welvefen.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;

import bt.gg.jason.yes14.LoopbackServer;

import com.welvefen.adlib_android.ResourceCache;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The same cache is handed to every task and manager here, so ads saved or marked in one test
     * may still be there in another.
     */
    private final ResourceCache cache = ResourceCache.getInstance(RuntimeEnvironment.getApplication(), null);

    /** Runs a task for the address into the folder and answers "what:percent" for each message. */
    private List<String> download(String url, File into) throws Exception {
        List<String> reports = new ArrayList<String>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A message without a percent in its bundle records -1, so a done message appears
                // as "DONE:-1".
                reports.add(msg.what + ":" + msg.getData().getInt(WelvefenLocalService.BUNDLE_KEYS[1], -1));
            }
        };
        DownloadInfo info = new DownloadInfo("ad", "game.apk", url);
        // The file is written into this folder under the info's name, which is where the tests
        // look for "game.apk".
        info.savePath = into.getPath();
        DownloadTask task = new DownloadTask(RuntimeEnvironment.getApplication(), info, handler, cache);
        task.start();
        // The wait is capped at ten seconds, so a stuck task leaves only whatever messages it had
        // sent by then.
        task.join(10000);
        // Messages posted to the main looper are not handled until it is idled, and without this
        // the list would come back empty.
        shadowOf(Looper.getMainLooper()).idle();
        return reports;
    }

    @Test
    public void taskFetchesTheFileAndReportsPercentThenDone() throws Exception {
        // 20000 bytes of a repeating 0 to 255 pattern, so a cut-off or reordered write fails the
        // array comparison.
        byte[] apk = new byte[20000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        File into = folder.newFolder();
        try (LoopbackServer server = new LoopbackServer().serve("/game.apk", 200, apk)) {
            List<String> reports = download(server.url("/game.apk"), into);
            // Only the tail is checked: the number of earlier percent messages can vary, but 100
            // must come just before DONE.
            assertEquals(DownloadTask.PERCENT + ":100", reports.get(reports.size() - 2));
            assertEquals(DownloadTask.DONE + ":-1", reports.get(reports.size() - 1));
        }
        assertArrayEquals(apk, Files.readAllBytes(new File(into, "game.apk").toPath()));
    }

    @Test
    public void missingFileFailsAndMissingFolderIsATaskError() throws Exception {
        File into = folder.newFolder();
        try (LoopbackServer server = new LoopbackServer().serve("/gone.apk", 404, "missing")) {
            // A 404 produces a single FAILED message with no percent and leaves no file behind.
            assertEquals(List.of(DownloadTask.FAILED + ":-1"), download(server.url("/gone.apk"), into));
            assertFalse(new File(into, "game.apk").exists());
            // With the same server, a target folder that does not exist gives TASK_ERROR rather
            // than FAILED.
            assertEquals(List.of(DownloadTask.TASK_ERROR + ":-1"),
                    download(server.url("/gone.apk"), new File(into, "no-such-folder")));
        }
    }

    @Test
    public void refreshStartsEachWaitingAdOnceAndCountsTheDone() {
        List<DownloadInfo> started = new ArrayList<DownloadInfo>();
        List<Integer> done = new ArrayList<Integer>();
        DownloadScanListener listener = new DownloadScanListener() {
            public void startDownloader(DownloadInfo info) {
                started.add(info);
                // Marking the ad as downloading in the cache is what the second refresh must see
                // for the ad to be started only once.
                cache.markDownloading(info.id);
            }
            public void showNeedInstall(int count) {
                done.add(count);
            }
            public void checkSD() {
                // Fails the test if the manager treats "/sdcard" as missing storage.
                throw new AssertionError("storage was given");
            }
            public void showPreDownload(boolean show) {
            }
        };
        cache.saveDownloadAddress("Refresh game", "http://127.0.0.1/files/refresh.apk?v=2");
        // An ad with an empty address must not be started.
        cache.saveDownloadAddress("Refresh banner", "");
        DownloadManager manager = DownloadManager.create(null, listener, cache, "/sdcard");
        manager.refresh();
        assertEquals(1, started.size());
        assertEquals("Refresh game", started.get(0).id);
        // The name comes from the last path segment, with the "?v=2" query left off.
        assertEquals("refresh.apk", started.get(0).name);
        // Identity check: the manager keeps the very object it handed to startDownloader.
        assertTrue(manager.getDownloadInfo("Refresh game") == started.get(0));

        manager.refresh();
        assertEquals(1, started.size());

        // The count is read first because other tests may already have left downloaded ads in the
        // cache, so the expected value is before plus one.
        int before = cache.downloadedCount();
        cache.markDownloaded("Refresh game");
        manager.checkCompleted();
        assertEquals(List.of(before + 1), done);
    }

    @Test
    public void refreshWithoutStorageChecksTheCard() {
        List<String> calls = new ArrayList<String>();
        DownloadScanListener listener = new DownloadScanListener() {
            public void startDownloader(DownloadInfo info) {
            }
            public void showNeedInstall(int count) {
            }
            public void checkSD() {
                calls.add("checkSD");
            }
            public void showPreDownload(boolean show) {
            }
        };
        // An empty storage path makes refresh call checkSD, and the test expects that exactly
        // once.
        DownloadManager.create(null, listener, cache, "").refresh();
        assertEquals(List.of("checkSD"), calls);
    }
}
