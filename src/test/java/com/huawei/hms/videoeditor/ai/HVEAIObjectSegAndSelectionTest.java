package com.huawei.hms.videoeditor.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;

import com.huawei.hms.videoeditor.ai.grs.GrsUtils;

import modelserver.ModelServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Object segmentation and video selection: each engine's model from the stand-in model server,
 * then its result, and an error.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HVEAIObjectSegAndSelectionTest {
    private ModelServer server;

    @Before
    public void setUp() throws IOException {
        server = new ModelServer();
        // Model downloads go to this test's server.
        System.setProperty(GrsUtils.MODEL_URL_PROPERTY, server.url());
        // Sets up the SDK for this test's application, as the startup provider does when the app
        // starts.
        new HVEAIApplication().create(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void objectSegHandsBackTheMaskOfTheObjectAtThePoint() throws Exception {
        HVEAIObjectSeg objectSeg = initialised(new HVEAIObjectSeg());
        Result<byte[]> mask = new Result<>();
        objectSeg.objectSegImageDetect(squareOnWhite(), Collections.singletonList(new HVEPosition2D(15, 15)), mask);
        HVEAITimeLapseTest.await(mask.done);
        // The mask holds one byte per pixel, so 40 x 30 = 1200 bytes.
        assertEquals(40 * 30, mask.value.length);
        // The index is row-major, y * 40 + x: 615 lies inside the square and 205 on the white.
        assertEquals((byte) 0xff, mask.value[15 * 40 + 15]);
        assertEquals(0, mask.value[5 * 40 + 5]);
    }

    @Test
    public void objectSegAfterReleaseEndsInError() throws Exception {
        HVEAIObjectSeg objectSeg = initialised(new HVEAIObjectSeg());
        // After release, detection has to reach onError through the callback.
        objectSeg.releaseEngine();
        Result<byte[]> mask = new Result<>();
        objectSeg.objectSegImageDetect(squareOnWhite(), Collections.singletonList(new HVEPosition2D(15, 15)), mask);
        HVEAITimeLapseTest.await(mask.done);
        assertEquals(HVEAIError.AI_ERROR_UNKNOWN, mask.errorCode);
    }

    @Test
    public void videoSelectionHandsBackTheStartOfTheLiveliestMoment() throws Exception {
        String video = new File(HVEAIApplication.appContext.getCacheDir(), "clip.mp4").getPath();
        // The shadow retriever reports a clip of 10 s.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        Bitmap lively = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        lively.eraseColor(Color.BLACK);
        lively.setPixel(0, 0, Color.WHITE);
        // The only frame added, a white pixel on black, sits at 6 s, given in microseconds.
        ShadowMediaMetadataRetriever.addFrame(video, 6_000_000L, lively);
        HVEAIVideoSelection selection = new HVEAIVideoSelection();
        HVEAITimeLapseTest.Init init = new HVEAITimeLapseTest.Init();
        selection.initEngine(init);
        HVEAITimeLapseTest.await(init.done);
        assertNull(init.error);
        // A 3 s clip fits from 6000 ms, while a 5 s clip is moved back to 10000 - 5000 = 5000.
        assertEquals(6000L, (long) select(selection, video, 3000).value);
        // a clip of 5 s from there would run past the end
        assertEquals(5000L, (long) select(selection, video, 5000).value);
    }

    @Test
    public void videoSelectionOfAnUnreadableVideoEndsInError() throws Exception {
        HVEAIVideoSelection selection = new HVEAIVideoSelection();
        HVEAITimeLapseTest.Init init = new HVEAITimeLapseTest.Init();
        selection.initEngine(init);
        HVEAITimeLapseTest.await(init.done);
        // A path without metadata is reported as an illegal argument.
        assertEquals(HVEAIError.AI_ERROR_ILLEGAL_ARGUMENT, select(selection, "/no/such.mp4", 3000).errorCode);
    }

    private static HVEAIObjectSeg initialised(HVEAIObjectSeg objectSeg) throws InterruptedException {
        HVEAITimeLapseTest.Init init = new HVEAITimeLapseTest.Init();
        objectSeg.initEngine(init);
        HVEAITimeLapseTest.await(init.done);
        assertNull(init.error);
        // Download progress has to reach 100 before init succeeds.
        assertEquals(100, (int) init.progress.get(init.progress.size() - 1));
        return objectSeg;
    }

    private static Result<Long> select(HVEAIVideoSelection selection, String video, long duration)
        throws InterruptedException {
        Result<Long> start = new Result<>();
        selection.process(video, duration, start);
        HVEAITimeLapseTest.await(start.done);
        return start;
    }

    /** A red square, 10 px from the top and left, on a white picture of 40 x 30. */
    private static String squareOnWhite() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The square covers x and y from 10 to 20, so (15,15) is inside it and (5,5) is not.
        new Canvas(bitmap).drawRect(10, 10, 20, 20, red);
        File file = new File(HVEAIApplication.appContext.getCacheDir(), "square.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Progress is ignored here; only the outcome value and the error code are kept.
     */
    private static class Result<T> implements HVEAIProcessCallback<T> {
        final CountDownLatch done = new CountDownLatch(1);

        volatile T value;

        volatile int errorCode;

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onSuccess(T result) {
            value = result;
            done.countDown();
        }

        @Override
        public void onError(int code, String message) {
            errorCode = code;
            done.countDown();
        }
    }
}
