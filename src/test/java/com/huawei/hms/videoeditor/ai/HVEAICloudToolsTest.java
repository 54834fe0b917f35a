package com.huawei.hms.videoeditor.ai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import aicloud.AICloudServer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.startup.InitializationProvider;

import com.huawei.hms.videoeditor.ai.cloud.CommonUtil;
import com.huawei.hms.videoeditor.ai.grs.GrsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The cloud tools against the stand-in AI cloud: each job from a file to its downloaded result,
 * and the error paths the app tells apart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HVEAICloudToolsTest {
    private AICloudServer server;

    @Before
    public void setUp() throws IOException {
        server = new AICloudServer();
        // Sends the SDK's cloud requests to this test's server, before anything creates an engine.
        System.setProperty(GrsUtils.URL_PROPERTY, server.url());
        // as at the app's start: androidx.startup runs HVEAIApplication from the manifest
        Robolectric.setupContentProvider(InitializationProvider.class, "com.yx.kylpxm.androidx-startup");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void colorImageComesBackDownloaded() throws Exception {
        File picture = picture("old.png");
        Outcome outcome = new Outcome();
        new HVEAIColor().process(picture.getPath(), outcome);
        outcome.await();
        // The server hands back the uploaded file as the result, so the download must match the
        // input byte for byte.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(outcome.path).toPath()));
        assertTrue(outcome.progress.contains(10));
        assertEquals(100, (int) outcome.progress.get(outcome.progress.size() - 1));
    }

    @Test
    public void colorVideoPollsItsResultWithProgress() throws Exception {
        // Only the opening bytes of an MP4 header, which is enough for this test to expect an .mp4
        // result.
        File video = file("old.mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        Outcome outcome = new Outcome();
        new HVEAIColor().process(video.getPath(), outcome);
        outcome.await();
        assertTrue(outcome.path.endsWith(".mp4"));
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File(outcome.path).toPath()));
        // The values 50 and 100 come from polling the video job until it completes.
        assertTrue(outcome.progress.contains(50));
        assertTrue(outcome.progress.contains(100));
    }

    @Test
    public void resultSentWithoutItsLengthComesBackDownloaded() throws Exception {
        // The server sends the result without Content-Length, so the download has to read until
        // the stream ends.
        server.chunked = true;
        File picture = picture("chunked.png");
        Outcome outcome = new Outcome();
        new HVEAIColor().process(picture.getPath(), outcome);
        outcome.await();
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(outcome.path).toPath()));
    }

    @Test
    public void secondProcessWhileBusyIsTurnedAwayAndTheFirstEnds() throws Exception {
        HVEAIFaceSmile smile = new HVEAIFaceSmile();
        File picture = picture("first.png");
        Outcome first = new Outcome();
        Outcome second = new Outcome();
        smile.process(picture.getPath(), first);
        // The same engine instance is started again while its first job is still running.
        smile.process(picture("second.png").getPath(), second);
        // The second job is awaited first because it is turned away at once while the first one
        // goes on.
        second.await();
        assertEquals(HVEAIError.AI_ERROR_CLOUD_SERVICE_ABNORMAL, second.errorCode);
        first.await();
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(first.path).toPath()));
    }

    @Test
    public void filesAreMeasuredAndPostedWhateverTheLocaleOrHeaders() throws Exception {
        // a body goes out as a POST, headers or none
        assertEquals("POST", CommonUtil.buildRequest(server.url(), null, "{}").method());
        // where the decimal separator is a comma
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // 2048 bytes must come out as 2, that is 2048 / 1024, even when the decimal separator
            // is a comma.
            assertEquals(2, CommonUtil.getFileSize(file("two.bin", new byte[2048]).getPath(), 2));
        } finally {
            // Restored in finally so a failed assertion does not leave later tests in the German
            // locale.
            Locale.setDefault(locale);
        }
        // a picture over 2047 pixels on its long side is decoded smaller, but measured whole
        File wide = new File(HVEAIApplication.appContext.getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(wide)) {
            Bitmap.createBitmap(2100, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertArrayEquals(new String[] {"2100", "10"}, CommonUtil.getMediaSize(wide.getPath(), false));
    }

    @Test
    public void faceSmileComesBackAndIsThenServedFromTheCache() throws Exception {
        File picture = picture("face.png");
        Outcome first = new Outcome();
        new HVEAIFaceSmile().process(picture.getPath(), first);
        first.await();
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(first.path).toPath()));
        // the engine stores the cache entry once onSuccess has returned
        File cacheEntry = new File(first.path.replaceAll("\\.png$", ".json"));
        // Waits up to 5 s for the entry; without it, the second run would not be answered from the
        // cache.
        for (long end = System.currentTimeMillis() + 5000; !cacheEntry.exists() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }

        Outcome again = new Outcome();
        new HVEAIFaceSmile().process(picture.getPath(), again);
        again.await();
        assertEquals(first.path, again.path);
        // A cached answer reports no progress, which is what tells it apart from a fresh cloud
        // job.
        assertTrue(again.progress.isEmpty());
    }

    @Test
    public void faceReenactUploadsAReencodedPicture() throws Exception {
        Outcome outcome = new Outcome();
        new HVEAIFaceReenact().process(picture("face.png").getPath(), outcome);
        outcome.await();
        assertEquals(100, (int) outcome.progress.get(outcome.progress.size() - 1));
        Bitmap result = BitmapFactory.decodeFile(outcome.path);
        // The result decodes 16 px wide, the size that picture() draws.
        assertEquals(16, result.getWidth());
    }

    @Test
    public void interruptCancelsTheCloudTask() throws Exception {
        Outcome outcome = new Outcome();
        HVEAIColor color = new HVEAIColor();
        color.process(file("old.mp4", new byte[] {1, 2, 3}).getPath(), outcome);
        long end = System.currentTimeMillis() + 10000;
        // Waits for progress 50, when polling has begun, so there is a cloud task to cancel.
        while (!outcome.progress.contains(50) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        color.interruptProcess();
        end = System.currentTimeMillis() + 10000;
        while (server.cancelled.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(1, server.cancelled.size());
        // the next poll would have found the result two seconds on
        assertFalse(outcome.done.await(3, TimeUnit.SECONDS));
    }

    @Test
    public void busyCloudAndFailedUploadReachOnError() throws Exception {
        // The code in the server's start reply decides which error the callback receives.
        server.startRetCode = "403000000001";
        assertEquals(HVEAIError.AI_ERROR_USAGE_EXCESS, smileError());
        server.startRetCode = "403000000002";
        assertEquals(HVEAIError.AI_ERROR_EXCEED_CONCURRENT_NUMBER, smileError());
        // Once the start is accepted, the failed upload alone has to surface as the service error.
        server.startRetCode = "0";
        server.failUpload = true;
        assertEquals(HVEAIError.AI_ERROR_CLOUD_SERVICE_ABNORMAL, smileError());
    }

    @Test
    public void colorRefusesAFileThatIsNeitherVideoNorImage() throws Exception {
        Outcome outcome = new Outcome();
        // The .png name alone does not pass, because the content is checked as well.
        new HVEAIColor().process(file("notes.png", "not a picture".getBytes()).getPath(), outcome);
        outcome.await();
        assertEquals(HVEAIError.AI_ERROR_FILE_VERIFICATION_ABNORMAL, outcome.errorCode);
        assertNull(outcome.path);
    }

    private int smileError() throws Exception {
        Outcome outcome = new Outcome();
        // A fresh name on every call, so no earlier cached result answers in place of the server.
        new HVEAIFaceSmile().process(picture("face" + System.nanoTime() + ".png").getPath(), outcome);
        outcome.await();
        assertNull(outcome.path);
        return outcome.errorCode;
    }

    private File picture(String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // files of other names differ, so that no test meets another's cached result
        bitmap.eraseColor(0xff000000 | name.hashCode());
        File file = new File(HVEAIApplication.appContext.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private File file(String name, byte[] bytes) throws IOException {
        File file = new File(HVEAIApplication.appContext.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    static class Outcome implements HVEAIProcessCallback<String> {
        /**
         * Released by onSuccess or onError, whichever comes first.
         */
        final CountDownLatch done = new CountDownLatch(1);

        /**
         * A copy-on-write list because callbacks may add to it on SDK threads while the test reads
         * it.
         */
        final List<Integer> progress = new CopyOnWriteArrayList<>();

        /**
         * volatile because the value is written on callback threads and read on the test thread.
         */
        volatile String path;

        volatile int errorCode;

        @Override
        public void onProgress(int value) {
            progress.add(value);
        }

        @Override
        public void onSuccess(String result) {
            path = result;
            done.countDown();
        }

        @Override
        public void onError(int code, String message) {
            errorCode = code;
            done.countDown();
        }

        void await() throws InterruptedException {
            // Fails the test, rather than hanging, when no callback arrives within 20 s.
            assertTrue(done.await(20, TimeUnit.SECONDS));
        }
    }
}
