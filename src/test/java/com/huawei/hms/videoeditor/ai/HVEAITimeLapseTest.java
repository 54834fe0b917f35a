/*
 * Drives HVEAITimeLapse from start to finish under Robolectric, with native graphics and shadowed
 * EGL rendering and surface encoding. Engine init downloads a model, detection classifies a
 * picture, and process encodes the picture's frames to a video file. Each test starts its own
 * ModelServer, points GrsUtils.MODEL_URL_PROPERTY at it, and creates HVEAIApplication on the
 * Robolectric application before any engine is made. Callbacks posted to the main looper only run
 * while it is drained, so init and detection waits go through await. Init and
 * HVEAICloudToolsTest.Outcome collect progress, results and errors for the assertions, and picture
 * writes the two-colour PNGs that are fed in.
 */
package com.huawei.hms.videoeditor.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.huawei.hms.videoeditor.ai.cloud.FrameEncodeTask;
import com.huawei.hms.videoeditor.ai.cloud.ImageTimeLapseEngine;
import com.huawei.hms.videoeditor.ai.cloud.ThreadPoolManager;
import com.huawei.hms.videoeditor.ai.cloud.TimeLapseCallback;
import com.huawei.hms.videoeditor.ai.cloud.VideoEncoder;
import com.huawei.hms.videoeditor.ai.grs.GrsUtils;

import host.ShadowMediaProjectionManager;
import modelserver.ModelServer;
import renderer.ShadowEglRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The active picture: the model from the stand-in model server, the picture's sky or water, and
 * its frames encoded to an MP4.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowEglRenderer.class, ShadowEglRenderer.ShadowTextures.class,
    ShadowMediaProjectionManager.ShadowSurfaceEncoder.class})
public class HVEAITimeLapseTest {
    // A fresh server for each test; tests read its downloads count and set its fail flag.
    private ModelServer server;

    @Before
    public void setUp() throws IOException {
        server = new ModelServer();
        // Set before HVEAIApplication is created and before any initEngine, so each engine fetches
        // its model from this test's server.
        System.setProperty(GrsUtils.MODEL_URL_PROPERTY, server.url());
        // as androidx.startup does at the app's start; its own provider runs once per process, and
        // each test has an application (and files) of its own
        new HVEAIApplication().create(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Stops this test's server; the next setUp starts a new one and points the property at it.
        server.stop();
    }

    @Test
    public void pictureWithSkyBecomesAnMp4() throws Exception {
        Init init = new Init();
        HVEAITimeLapse timeLapse = initialised(init);
        // Only the last progress value is checked: whatever steps init reports, it must end on
        // 100.
        assertEquals(100, (int) init.progress.get(init.progress.size() - 1));

        // A blue upper half over a green lower half must be classed as sky only.
        String picture = picture("sky.png", Color.rgb(70, 130, 230), Color.rgb(60, 140, 40));
        assertEquals(HVEAITimeLapseOptions.STATE_ONLY_SKY, detect(timeLapse, picture));

        // Motion type 1 with a sky speed and angle, to match the sky-only class detected above.
        HVEAITimeLapseOptions options = new HVEAITimeLapseOptions.Builder().setMotionType(1)
            .setSkySpeed(0.5f).setSkyAngle(90).build();
        HVEAICloudToolsTest.Outcome outcome = new HVEAICloudToolsTest.Outcome();
        timeLapse.process(picture, options, outcome);
        // Waits on the outcome before its code, path and progress are read.
        outcome.await();
        assertEquals(0, outcome.errorCode);
        // A non-zero length shows that frames were written, not just that an empty file was
        // created.
        assertTrue(new File(outcome.path).length() > 0);
        assertEquals(100, (int) outcome.progress.get(outcome.progress.size() - 1));
    }

    @Test
    public void pictureWithoutSkyOrWaterGivesZero() throws Exception {
        HVEAITimeLapse timeLapse = initialised(new Init());
        // Two sandy halves give no sky or water; a light blue upper half over a darker blue lower
        // half gives sky and water.
        assertEquals(HVEAITimeLapseOptions.STATE_NO_SKY_WATER,
            detect(timeLapse, picture("desert.png", Color.rgb(200, 150, 90), Color.rgb(160, 110, 60))));
        assertEquals(HVEAITimeLapseOptions.STATE_SKY_WATER,
            detect(timeLapse, picture("sea.png", Color.rgb(90, 150, 240), Color.rgb(20, 90, 160))));
    }

    @Test
    public void modelIsDownloadedOnce() throws Exception {
        // Two separate instances each reach a successful init, but the server counts a single
        // download, so the second init uses the model the first one fetched.
        initialised(new Init());
        initialised(new Init());
        assertEquals(1, server.downloads.get());
    }

    @Test
    public void failingModelServerReachesInitError() throws Exception {
        // With the server failing, init must end in onError; initialised is not used here because
        // it asserts a null error.
        server.fail = true;
        Init init = new Init();
        new HVEAITimeLapse().initEngine(init);
        await(init.done);
        assertEquals("Model not exist", init.error);
    }

    @Test
    public void interruptStopsTheEncoding() throws Exception {
        HVEAITimeLapse timeLapse = initialised(new Init());
        // The first progress report triggers the interrupt, so any further report would show up as
        // a second entry.
        HVEAICloudToolsTest.Outcome outcome = new HVEAICloudToolsTest.Outcome() {
            @Override
            public void onProgress(int value) {
                super.onProgress(value);
                // the user cancels once the frames have begun
                timeLapse.interruptTimeLapse();
            }
        };
        // A sandy upper half over a blue lower half, processed with motion type 2 and a water
        // speed.
        timeLapse.process(picture("lake.png", Color.rgb(200, 150, 90), Color.rgb(20, 90, 160)),
            new HVEAITimeLapseOptions.Builder().setMotionType(2).setWaterSpeed(1).build(), outcome);
        // Three seconds with the outcome's latch still closed, plus a single progress entry, show
        // that nothing after the first report reached the outcome.
        assertFalse(outcome.done.await(3, TimeUnit.SECONDS));
        assertEquals(1, outcome.progress.size());
    }

    @Test
    public void releaseBeforeTheQueuedDetectionRunsCrashesNothing() throws Exception {
        HVEAITimeLapse timeLapse = initialised(new Init());
        String picture = picture("dusk.png", Color.rgb(70, 130, 230), Color.rgb(60, 140, 40));
        List<Runnable> queued = new ArrayList<>();
        // The real pool is kept so the finally block can put it back; the static field is shared,
        // and a replacement left in place would hold every later task.
        ThreadPoolExecutor pool = ThreadPoolManager.executor;
        // the detection waits for a pool thread until the engine is released
        ThreadPoolManager.executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>()) {
            @Override
            public void execute(Runnable command) {
                queued.add(command);
            }
        };
        try {
            timeLapse.detectTimeLapse(picture, classType -> { });
        } finally {
            // Restored before releaseEngine, so the release runs with the real pool in place.
            ThreadPoolManager.executor = pool;
        }
        timeLapse.releaseEngine();
        // The stored detection now runs on the test thread against a released engine; the test
        // passes if this throws nothing.
        queued.get(0).run();
    }

    @Test
    public void encodeFailuresReachTheCaller() throws Exception {
        String picture = picture("hill.png", Color.rgb(70, 130, 230), Color.rgb(60, 140, 40));
        // an engine whose analyzer could not be made
        ImageTimeLapseEngine engine = new ImageTimeLapseEngine();
        String video = new File(HVEAIApplication.appContext.getCacheDir(), "hill.mp4").getPath();
        engine.encoder = new VideoEncoder(video);
        HVEAICloudToolsTest.Outcome outcome = new HVEAICloudToolsTest.Outcome();
        // FrameEncodeTask.run is called on the test thread, and the assertion reads the outcome
        // straight after it with no waiting.
        new FrameEncodeTask(engine, engine.decodeBitmap(picture), 0, new TimeLapseCallback(null, outcome, 0, picture), video).run();
        assertEquals(HVEAIError.AI_ERROR_UNKNOWN, outcome.errorCode);

        // a picture of neither sky nor water ends in its error alone
        HVEAITimeLapse timeLapse = initialised(new Init());
        HVEAICloudToolsTest.Outcome desert = new HVEAICloudToolsTest.Outcome();
        timeLapse.process(picture("dunes.png", Color.rgb(200, 150, 90), Color.rgb(160, 110, 60)),
            new HVEAITimeLapseOptions.Builder().setMotionType(1).build(), desert);
        desert.await();
        // the encoder's end would report within the second
        Thread.sleep(1000);
        assertEquals(HVEAIError.AI_ERROR_UNKNOWN, desert.errorCode);
        // No path means that no success report followed the error.
        assertNull(desert.path);

        // the analyzer released between two frames, as a release from another thread may land
        HVEAICloudToolsTest.Outcome released = new HVEAICloudToolsTest.Outcome() {
            @Override
            public void onProgress(int value) {
                super.onProgress(value);
                // Runs on every progress report; processing must still end in the unknown error
                // rather than in some other way.
                timeLapse.engine.release();
            }
        };
        timeLapse.process(picture, new HVEAITimeLapseOptions.Builder().setMotionType(1).setSkySpeed(0.5f).build(), released);
        released.await();
        assertEquals(HVEAIError.AI_ERROR_UNKNOWN, released.errorCode);
    }

    // Builds and initialises an engine, waits for init to end while the main looper drains, and
    // fails on any init error, so callers get an engine ready for detect and process.
    private static HVEAITimeLapse initialised(Init init) throws InterruptedException {
        HVEAITimeLapse timeLapse = new HVEAITimeLapse();
        timeLapse.initEngine(init);
        await(init.done);
        assertNull(init.error);
        return timeLapse;
    }

    private static int detect(HVEAITimeLapse timeLapse, String picture) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // A one-element array carries the class out of the lambda, which can only capture
        // effectively final locals; the latch makes the read wait for the write.
        int[] result = new int[1];
        timeLapse.detectTimeLapse(picture, classType -> {
            result[0] = classType;
            done.countDown();
        });
        await(done);
        return result[0];
    }

    /** A picture of two halves: the upper in one colour, the lower in the other. */
    private static String picture(String name, int upper, int lower) throws IOException {
        // At 64 x 48 px, eraseColor first fills every row with the lower colour; the clip to rows
        // 0 to 23 then lets drawColor repaint only the top 24 rows, so each half is 24 rows.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(lower);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, 64, 24);
        canvas.drawColor(upper);
        // PNG is lossless, so the saved file keeps both colours exactly as drawn.
        File file = new File(HVEAIApplication.appContext.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Waits for a latch while running what the SDK posts to the main thread. */
    static void await(CountDownLatch latch) throws InterruptedException {
        // Allows up to 20 s of wall time; each pass drains the main looper, then waits 10 ms on
        // the latch. A callback posted by a worker runs in the next drain and counts the latch
        // down, so the following wait returns at once.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (latch.await(10, TimeUnit.MILLISECONDS)) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    // Counts its latch down on success and on error alike, so await returns either way; the test
    // then reads error, which is null after success and the message after failure.
    static class Init implements HVEAIInitialCallback {
        final CountDownLatch done = new CountDownLatch(1);

        /**
         * Copy-on-write, so callbacks can append from another thread while the test reads the
         * list.
         */
        final List<Integer> progress = new CopyOnWriteArrayList<>();

        /**
         * volatile, so the test thread sees the message written on onError's thread.
         */
        volatile String error;

        @Override
        public void onProgress(int value) {
            progress.add(value);
        }

        @Override
        public void onSuccess() {
            done.countDown();
        }

        @Override
        public void onError(int code, String message) {
            error = message;
            done.countDown();
        }
    }
}
