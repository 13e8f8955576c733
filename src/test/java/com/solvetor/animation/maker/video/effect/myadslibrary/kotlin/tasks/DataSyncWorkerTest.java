/*
 * Runs DataSyncWorker against a StandInServer that serves JSON files from a temporary folder, then
 * checks that the synced ad unit ids are the ones Utility and AdConfig hand out. Before each test
 * a free local port is found and ads.server.url is pointed at it. @After stops the server and
 * clears the property, so later tests see neither. serve() writes a response body under the served
 * folder, and runDataSyncWorker() calls startWork with an inline executor and waits for the
 * result.
 */
package com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.ads.AdConfig;

import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.appid.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DataSyncWorkerTest {
    @Rule
    public TemporaryFolder adsServerFiles = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer adsServer;

    @Before
    public void startTheAdsServer() throws Exception {
        int port;
        // Binding port 0 asks the system for a free port; closing the socket at once leaves the
        // port for the server.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        adsServer = new StandInServer(adsServerFiles.getRoot(), port);
        System.setProperty("ads.server.url", "http://127.0.0.1:" + port + "/");
    }

    @After
    public void stopTheAdsServer() {
        adsServer.stop();
        // Cleared so the property does not leak into other tests in the same JVM.
        System.clearProperty("ads.server.url");
    }

    private void serve(String path, String json) throws Exception {
        Files.write(new File(adsServerFiles.getRoot(), path).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the worker as WorkManager does, by startWork, and waits for its result. */
    private ListenableWorker.Result runDataSyncWorker() throws Exception {
        // A direct executor runs the worker's background work on the calling thread, so the result
        // arrives without a thread pool.
        Executor direct = Runnable::run;
        // A random id, empty input and a run attempt count of 0; the last two arguments, the
        // progress and foreground updaters, are left null.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, direct, new WorkManagerTaskExecutor(direct),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        // startWork is the entry WorkManager itself calls. The 30-second bound makes the test fail
        // rather than hang if the future never completes.
        return new DataSyncWorker(app, parameters).startWork().get(30, TimeUnit.SECONDS);
    }

    @Test
    public void theSyncedAdUnitIdsAreTheOnesUtilityReturns() throws Exception {
        serve("jobs", "{\"code\":\"1\",\"message\":\"success\",\"data\":[{\"id\":1,\"name\":\"Photo Frames\","
                + "\"icon\":\"http://127.0.0.1/frames.png\",\"link\":\"market://details?id=frames\",\"isActive\":1}]}");
        // app 1 (this app, as AdConfig is initialised at start) with its interstitial (2), native (3) and rewarded (4)
        // ids; app 7 is another app of the server
        serve("sync_data", "{\"code\":\"1\",\"message\":\"success\",\"data\":["
                + "{\"id\":1,\"name\":\"Wallpapers\",\"parts\":["
                + "{\"id\":2,\"name\":\"Interstitial\",\"images\":[{\"imageUrl\":\"ca-app-pub-1111/201\",\"thumbUrl\":\"fb-201\"}]},"
                + "{\"id\":3,\"name\":\"Native\",\"images\":[{\"imageUrl\":\"ca-app-pub-1111/301\",\"thumbUrl\":\"fb-301\"}]},"
                + "{\"id\":4,\"name\":\"Rewarded\",\"images\":[{\"imageUrl\":\"ca-app-pub-1111/401\",\"thumbUrl\":\"fb-401\"},"
                + "{\"imageUrl\":\"ca-app-pub-1111/402\",\"thumbUrl\":null}]}]},"
                + "{\"id\":7,\"name\":\"Photo Frames\",\"parts\":["
                + "{\"id\":2,\"name\":\"Interstitial\",\"images\":[{\"imageUrl\":\"ca-app-pub-7777/201\",\"thumbUrl\":\"fb-7\"}]}]}]}");

        // success() equals a success result whose output data is empty.
        assertEquals(ListenableWorker.Result.success(), runDataSyncWorker());

        // Utility keeps the ids it has read for the life of the process: as in a process started after the sync,
        // it has read none yet
        for (String kept : new String[] {"interstitialIds", "nativeIds", "rewardVideoIds"}) {
            Field field = Utility.class.getDeclaredField(kept);
            field.setAccessible(true);
            // A null receiver works here because the fields are static.
            field.set(null, null);
        }
        // Asking for app 1 yields only app 1's ids, in order: 201 for interstitial, 301 for
        // native, and both 401 and 402 for rewarded. The 7777 id of app 7 never appears.
        assertArrayEquals(new String[] {"ca-app-pub-1111/201"}, new Utility().getGoogleInterstitial(app, 1));
        assertArrayEquals(new String[] {"ca-app-pub-1111/301"}, new Utility().getGoogleNative(app, 1));
        assertArrayEquals(new String[] {"ca-app-pub-1111/401", "ca-app-pub-1111/402"}, new Utility().getGoogleRewardVideo(app, 1));
        assertEquals("ca-app-pub-1111/201", AdConfig.Companion.getInstance().getInterstitialId());
        // The expected getAdId(1) is 402, the second rewarded entry, not the first.
        assertEquals("ca-app-pub-1111/402", AdConfig.Companion.getInstance().getAdId(1));
    }
}
