/*
 * Shadows that join screen capture to encoding in tests. A virtual display gets a thread that
 * paints one flat colour about every 33 ms into its surface. When that surface is an encoder's
 * input surface, each post becomes one deflated codec input buffer. The thread ends once the
 * projection stops or the stream ends.
 */
package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.LockSupport;
import java.util.zip.Deflater;

/**
 * Stand-in for the device's screen capture under Robolectric, which has no MediaProjectionManager:
 * the system grants a MediaProjection for an OK consent result, the projection's virtual display
 * draws the screen (a plain frame) into the surface it is given, and the device's encoders take
 * those frames through their input surface; its microphone records silence in real time. Register the three shadows (this class,
 * ShadowMediaProjection, ShadowSurfaceEncoder) with @Config(shadows = ...). Not part of the app.
 */
@Implements(android.media.projection.MediaProjectionManager.class)
public class ShadowMediaProjectionManager {

    @Implementation
    protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
        if (resultCode != Activity.RESULT_OK || resultData == null) {
            return null;
        }
        return ReflectionHelpers.callConstructor(MediaProjection.class,
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()),
                ClassParameter.from(IMediaProjection.class, null));
    }

    /**
     * A granted projection; its virtual displays show the screen until the projection stops.
     */
    @Implements(MediaProjection.class)
    public static class ShadowMediaProjection {
        private static final int FRAMES_PER_SECOND = 30;
        private static final int SCREEN_COLOR = Color.DKGRAY;

        private volatile boolean stopped;

        @Implementation
        protected void __constructor__(Context context, IMediaProjection impl) {
        }

        @Implementation
        protected void __constructor__(Context context, IMediaProjection impl, DisplayManager displayManager) {
        }

        /**
         * The callback is ignored, unlike the platform's MediaProjection, so its onStop never
         * runs.
         */
        @Implementation
        protected void registerCallback(MediaProjection.Callback callback, Handler handler) {
        }

        /**
         * This device's projection can't capture the sound of other apps.
         */
        @Implementation
        protected IMediaProjection getProjection() {
            return (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                    new Class<?>[] {IMediaProjection.class},
                    (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        }

        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                Surface surface, VirtualDisplay.Callback callback, Handler handler) {
            DisplayManager displayManager = RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class);
            VirtualDisplay display =
                    displayManager.createVirtualDisplay(name, width, height, dpi, surface, flags, callback, handler);
            new Thread(() -> {
                while (!stopped && surface.isValid() && display.getDisplay().isValid()) {
                    Canvas canvas = surface.lockCanvas(null);
                    canvas.drawColor(SCREEN_COLOR);
                    surface.unlockCanvasAndPost(canvas);
                    try {
                        Thread.sleep(1000 / FRAMES_PER_SECOND);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }, "screen-" + name).start();
            return display;
        }

        /**
         * Only raises the flag the drawing thread checks; no callback is told.
         */
        @Implementation
        protected void stop() {
            stopped = true;
        }
    }

    /**
     * The device's encoders: Robolectric's MediaCodec with an input surface. Each frame posted to
     * the surface is compressed into one input buffer; the end of the stream is queued as the
     * last one. Creating a codec first sets up this device's encoders and microphone.
     */
    @Implements(MediaCodec.class)
    public static class ShadowSurfaceEncoder extends ShadowMediaCodec {
        private static final int FRAME_BUFFER_SIZE = 256 * 1024;
        private static final long WAIT_US = 100_000;
        private static Context deviceSetUpFor;

        @RealObject
        private MediaCodec codec;
        private EncoderSurface inputSurface;

        @Override
        @Implementation
        protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
            setUpDevice();
            super.__constructor__(name, nameIsType, encoder);
        }

        private static synchronized void setUpDevice() {
            if (deviceSetUpFor == RuntimeEnvironment.getApplication()) {
                return;
            }
            deviceSetUpFor = RuntimeEnvironment.getApplication();
            ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                    long bytesPerSecond = 2L * record.getSampleRate() * record.getChannelCount();
                    LockSupport.parkNanos(sizeInBytes * 1_000_000_000L / bytesPerSecond);
                    return ShadowAudioRecord.AudioRecordSource.super.readInDirectBuffer(buffer, sizeInBytes, isBlocking);
                }
            });
            for (String mime : new String[] {MediaFormat.MIMETYPE_VIDEO_HEVC, MediaFormat.MIMETYPE_VIDEO_AVC}) {
                MediaFormat format = new MediaFormat();
                format.setString(MediaFormat.KEY_MIME, mime);
                MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
                level.profile = MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mime)
                        ? MediaCodecInfo.CodecProfileLevel.HEVCProfileMain : MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
                level.level = MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mime)
                        ? MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel41 : MediaCodecInfo.CodecProfileLevel.AVCLevel41;
                ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                        .setName("host.encoder." + mime)
                        .setIsEncoder(true)
                        .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                                .setMediaFormat(format)
                                .setIsEncoder(true)
                                .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[] {level})
                                .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                                .build())
                        .build());
                ShadowMediaCodec.addEncoder(mime, new CodecConfig(FRAME_BUFFER_SIZE, FRAME_BUFFER_SIZE, (in, out) -> out.put(in)));
            }
        }

        @Implementation
        protected Surface createInputSurface() {
            MediaFormat format = codec.getInputFormat();
            inputSurface = new EncoderSurface(format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT));
            return inputSurface;
        }

        @Implementation
        protected void signalEndOfInputStream() {
            inputSurface.end();
        }

        private class EncoderSurface extends Surface {
            private final Bitmap frame;
            private boolean ended;

            EncoderSurface(int width, int height) {
                frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }

            /** Valid until its stream ends, in either graphics mode (it has no native surface). */
            @Override
            public synchronized boolean isValid() {
                return !ended;
            }

            @Override
            public Canvas lockCanvas(Rect dirty) {
                return new Canvas(frame);
            }

            @Override
            public synchronized void unlockCanvasAndPost(Canvas canvas) {
                if (ended) {
                    return;
                }
                ByteBuffer pixels = ByteBuffer.allocate(frame.getByteCount());
                frame.copyPixelsToBuffer(pixels);
                Deflater deflater = new Deflater();
                deflater.setInput(pixels.array());
                deflater.finish();
                // A busy encoder drops the frame, as a device's does.
                int index = codec.dequeueInputBuffer(WAIT_US);
                if (index < 0) {
                    return;
                }
                ByteBuffer input = codec.getInputBuffer(index);
                byte[] compressed = new byte[input.remaining()];
                int size = deflater.deflate(compressed);
                // When the deflated frame does not fit the 256 KiB buffer, an empty buffer is
                // queued in its place rather than the frame.
                input.put(compressed, 0, deflater.finished() ? size : 0);
                codec.queueInputBuffer(index, 0, input.position(), System.nanoTime() / 1000, 0);
            }

            synchronized void end() {
                ended = true;
                // A timeout of -1 waits with no limit for a free input buffer, so the
                // end-of-stream marker is never dropped as a busy frame is.
                int index = codec.dequeueInputBuffer(-1);
                codec.queueInputBuffer(index, 0, 0, System.nanoTime() / 1000, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
        }
    }
}
