package com.huawei.hms.videoeditor.screenrecord.helper

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import com.huawei.hms.videoeditor.screenrecord.service.ScreenRecordService
import com.huawei.hms.videoeditor.screenrecord.util.HveLogUtil
import java.nio.ByteBuffer

/**
 * Writes the tracks of the encoders made with it into one MP4 file. The muxer starts once every
 * prepared encoder has added its track; when the last encoder has stopped, the file is closed and
 * the callback is told.
 */
class MediaMuxerWrapper(path: String, private val callback: ScreenRecordService.ServiceListener) {
    private val tag = "MediaMuxerWrapper"
    private val muxer = MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
    private val encoders = mutableListOf<MediaEncoder>()
    private var addedTracks = 0
    private var runningEncoders = 0
    private var started = false

    internal fun addEncoder(encoder: MediaEncoder) {
        encoders.add(encoder)
    }

    /**
     * An encoder that cannot be set up (no audio capture on the device, say) is left out, and the
     * file is written without its track.
     */
    fun prepare() {
        encoders.retainAll {
            try {
                it.prepare()
                true
            } catch (e: Exception) {
                HveLogUtil.error(tag, "${it.javaClass.simpleName} left out: $e")
                false
            }
        }
    }

    fun startRecording() {
        runningEncoders = encoders.size
        encoders.forEach { it.startRecording() }
    }

    fun stopRecording() {
        encoders.forEach { it.stopRecording() }
    }

    @Synchronized
    internal fun addTrack(format: MediaFormat): Int {
        val track = muxer.addTrack(format)
        if (++addedTracks == encoders.size) {
            muxer.start()
            started = true
        }
        return track
    }

    /**
     * Samples that come before every track is known are dropped, as the muxer cannot take them yet.
     */
    @Synchronized
    internal fun writeSampleData(track: Int, buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        if (started) {
            muxer.writeSampleData(track, buffer, info)
        }
    }

    @Synchronized
    internal fun encoderStopped() {
        if (--runningEncoders > 0) {
            return
        }
        try {
            if (started) {
                muxer.stop()
            }
        } catch (e: IllegalStateException) {
            HveLogUtil.error(tag, "stop: $e")
        }
        muxer.release()
        callback.onRecordFinished()
    }
}
