package com.huawei.hms.videoeditor.screenrecord.helper

import android.media.MediaCodec
import com.huawei.hms.videoeditor.screenrecord.util.HveLogUtil

/**
 * One track of a recording: a codec whose output the muxer writes. prepare sets it up,
 * startRecording runs it on its own thread until stopRecording has led to the end of its stream;
 * then it releases everything and tells the muxer.
 */
abstract class MediaEncoder(private val muxer: MediaMuxerWrapper) {
    protected lateinit var codec: MediaCodec

    @Volatile
    protected var stopRequested = false
    private var trackIndex = -1
    private val bufferInfo = MediaCodec.BufferInfo()

    init {
        muxer.addEncoder(this)
    }

    abstract fun prepare()

    /**
     * Feeds the codec until stopRequested, then ends its stream and drains it.
     */
    protected abstract fun record()

    protected abstract fun releaseSource()

    fun startRecording() {
        Thread({
            try {
                record()
            } catch (e: Exception) {
                HveLogUtil.error(javaClass.simpleName, "recording ended: $e")
            } finally {
                releaseSource()
                codec.stop()
                codec.release()
                muxer.encoderStopped()
            }
        }, javaClass.simpleName).start()
    }

    fun stopRecording() {
        stopRequested = true
    }

    /**
     * Hands what the codec has ready to the muxer, waiting up to timeoutUs for it; true at the end
     * of the stream.
     */
    protected fun drain(timeoutUs: Long): Boolean {
        while (true) {
            val index = codec.dequeueOutputBuffer(bufferInfo, timeoutUs)
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return false
            }
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                trackIndex = muxer.addTrack(codec.outputFormat)
            } else if (index >= 0) {
                // Codec config data is already in the track's format.
                if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0 && bufferInfo.size > 0) {
                    muxer.writeSampleData(trackIndex, codec.getOutputBuffer(index)!!, bufferInfo)
                }
                codec.releaseOutputBuffer(index, false)
                if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                    return true
                }
            }
        }
    }
}
