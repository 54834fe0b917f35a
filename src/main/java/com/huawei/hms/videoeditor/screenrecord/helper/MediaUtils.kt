/*
 * Shared helpers for the recorder: posting analytics events, dividing floats at fixed precision,
 * checking permissions, choosing an encoder frame size and recognising MP4 files by name.
 * calculateEnCodeWH relies on safeDivide for its ratios. It asks a temporary HEVC encoder for its
 * supported widths and heights and releases that encoder before any sizing is done. isVideoFile is
 * the filter RecordFileUtils applies when listing records.
 */
package com.huawei.hms.videoeditor.screenrecord.helper

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Point
import android.media.MediaCodec
import android.media.MediaFormat
import android.webkit.MimeTypeMap
import androidx.core.content.ContextCompat
import com.huawei.hms.videoeditor.event.BaseEvent
import com.huawei.hms.videoeditor.event.HVEOmHaManager
import com.huawei.hms.videoeditor.event.HianalyticsLogProvider
import java.io.File
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.URLEncoder
import java.util.Locale

/**
 * Marks the analytics manager as not closed before each post, then hands the event to the log
 * provider.
 */
internal fun postAnalyticsEvent(event: BaseEvent) {
    HVEOmHaManager.getInstance().setClosed(false)
    HianalyticsLogProvider.getInstance().postEvent(event)
}

/**
 * Divides through BigDecimals built from each float's string form, to 10 decimal places rounded
 * half up, so 1f.safeDivide(3f) is 0.3333333333 before the float conversion; a zero divisor
 * returns the dividend unchanged instead of throwing.
 */
internal fun Float.safeDivide(divisor: Float): Float = if (divisor == 0f) {
    this
} else {
    BigDecimal(this.toString()).divide(BigDecimal(divisor.toString()), 10, RoundingMode.HALF_UP).toFloat()
}

/**
 * True only when the permission is currently granted to the app's context.
 */
fun hasPermission(context: Context, permission: String) = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

// Fits the size into the HEVC encoder's supported ranges and rounds both sides up to a multiple of 4.
internal fun calculateEnCodeWH(originWidth: Int, originHeight: Int): Point {
    var width = originWidth
    var height = originHeight

    // Puts the shorter side in width, so from here height is the longer side and aspectRatio is at
    // most 1; swap remembers this so the caller's orientation is restored at the end.
    var swap = false
    if (height <= width) {
        swap = true
        // Exchanges the two values in place with three XORs.
        width = width xor height
        height = width xor height
        width = width xor height
    }

    val aspectRatio = (width.toFloat()).safeDivide(height.toFloat())
    var codecRanges: CodecRanges? = null

    // The encoder exists only to read its capabilities: any caught failure leaves codecRanges
    // null, and finally releases the codec if it was created.
    var codec: MediaCodec? = null
    try {
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_HEVC)
        val capabilities = codec.codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_HEVC)
        val horizontalRange = capabilities.videoCapabilities.supportedWidths
        val verticalRange = capabilities.videoCapabilities.supportedHeights
        codecRanges = CodecRanges().apply {
            widthRange = horizontalRange
            heightRange = verticalRange
        }
    } catch (ex: IOException) {
        // suppress
    } catch (ex: IllegalStateException) {
        // suppress
    } catch (ex: IllegalArgumentException) {
        // suppress
    } catch (ex: NullPointerException) {
        // suppress
    } finally {
        codec?.release()
    }

    // Without encoder data the limits stay open from 0 to Int.MAX_VALUE, so no clamping happens
    // below.
    var minWidth = 0
    var maxWidth = Int.MAX_VALUE
    var minHeight = 0
    var maxHeight = Int.MAX_VALUE

    codecRanges?.apply {
        widthRange?.let {
            minWidth = it.lower.toInt()
            maxWidth = it.upper.toInt()
        }
        heightRange?.let {
            minHeight = it.lower.toInt()
            maxHeight = it.upper.toInt()
        }
    }

    // The longer side is clamped into the encoder's supported width range.
    if (height > maxWidth) {
        height = maxWidth
    }
    if (height < minWidth) {
        height = minWidth
    }

    // Recomputes the shorter side from the clamped longer side and the ratio, rounding to 10
    // places and then truncating with toInt; e.g. 2164 at ratio 0.5 gives 1082.
    var newWidth = ((height.toFloat()).toBigDecimal() * aspectRatio.toBigDecimal()).toFloat().toString().toBigDecimal().divide(BigDecimal("1"), 10, RoundingMode.HALF_UP).toFloat().toInt()
    // If that width is not strictly inside the height range, the original shorter side is clamped
    // into that range instead and the longer side is derived from it; the derived height is kept
    // only when strictly inside the width range, otherwise the earlier clamped height stays and
    // the ratio may shift.
    if (minHeight >= newWidth || newWidth >= maxHeight) {
        if (width > maxHeight) {
            width = maxHeight
        }
        if (width < minHeight) {
            width = minHeight
        }
        val newHeight = ((width.toFloat()).safeDivide(aspectRatio)).toInt()
        if (minWidth < newHeight && newHeight < maxWidth) {
            height = newHeight
        }
        newWidth = width
    }

    // Rounds each side up to the next multiple of 4, so 1082 x 2164 becomes 1084 x 2164 when both
    // fit the encoder ranges.
    val remainWidth = newWidth % 4
    val remainHeight = height % 4

    if (remainWidth != 0) {
        newWidth += 4 - remainWidth
    }

    if (remainHeight != 0) {
        height += 4 - remainHeight
    }

    // Restores the input orientation, so a 1920 x 1080 input returns 1920 x 1080 rather than 1080
    // x 1920.
    if (swap) {
        newWidth = height.also { height = newWidth }
    }

    return Point(newWidth, height)
}

/**
 * Percent-encodes the name, spaces as %20 rather than +, so MimeTypeMap's URL-based extension
 * parsing accepts names with spaces or other characters; if encoding throws, the raw name is used.
 */
fun File.isVideoFile(): Boolean {
    var encodedUrl = this.name
    try {
        encodedUrl = URLEncoder.encode(encodedUrl, "UTF-8").replace("+", "%20")
    } catch (ignored: Exception) {
    }
    val ext = MimeTypeMap.getFileExtensionFromUrl(encodedUrl)
    val mime = MimeTypeMap.getSingleton()
    // Only an extension mapping to video/mp4 counts; any other type or an unknown extension gives
    // false.
    val type = mime.getMimeTypeFromExtension(ext.lowercase(Locale.getDefault()))
    return type == "video/mp4"
}
