/*
 * Holds preset recording options (frame rates, resolution heights, a default quality and scale)
 * and the Resolution value type. computeSize turns a shorter side and an aspect ratio into a
 * Resolution whose width is even where possible. Resolution can cross process boundaries as a
 * Parcelable and compares by value.
 */
package com.huawei.hms.videoeditor.screenrecord.helper

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import kotlin.math.ceil
import kotlin.math.floor

class RecordCapabilities {
    internal val defaultScale: Float = 14.7f
    private val defaultQuality: Int = 2
    /**
     * frameRates and defaultQuality are read through their getters; the qualities built in init
     * are not read.
     */
    private var frameRates = intArrayOf(24, 25, 30, 50, 60)
    internal var resolutions = intArrayOf(480, 720, 1080)
    internal fun getDefaultQuality(): Int = defaultQuality

    /**
     * Mutable width/height pair; equality, hashing and parceling all use just these two fields.
     */
    class Resolution(
        var width: Int,
        var height: Int
    ) :
        Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Resolution?> =
                object : Parcelable.Creator<Resolution?> {
                    override fun createFromParcel(parcel: Parcel): Resolution? {
                        // Reads width then height, the same order writeToParcel writes them;
                        // swapping either side would transpose restored sizes.
                        return Resolution(
                            parcel.readInt(),
                            parcel.readInt()
                        )
                    }

                    override fun newArray(size: Int): Array<Resolution?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(width)
            parcel.writeInt(height)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Resolution) {
                return false
            }
            if (width != other.width) {
                return false
            }
            return height == other.height
        }

        /**
         * Derived from the same two fields equals compares, so equal sizes hash alike; for example
         * 1280x720 gives 1280*31+720 = 40400.
         */
        override fun hashCode(): Int {
            return width * 31 + height
        }

        override fun toString(): String {
            // Formats as "1280x720", width first.
            return String.format("%sx%s", width, height)
        }
    }

    internal fun getFrameRates(): IntArray {
        return frameRates
    }

    /**
     * The shorter side becomes the height and the width is scaled by the ratio; for example 721 at
     * 1.5 gives 1081.5, whose ceiling 1082 is even, while 723 gives 1084.5, ceiling 1085 is odd,
     * so it floors to 1084.
     */
    internal fun computeSize(smallerDimen: Int, targetRatio: Float): Resolution {
        val exactWidth = (smallerDimen.toFloat() * targetRatio).toDouble()
        // Rounds up when that gives an even width, otherwise rounds down
        val roundedWidth = if ((ceil(exactWidth).toFloat() % 2).toInt() == 0) ceil(exactWidth) else floor(exactWidth)
        return Resolution(roundedWidth.toFloat().toInt(), smallerDimen)
    }

    init {
        val qualities: MutableList<Int> =
            ArrayList()
        qualities.add(2)
        qualities.add(1)
        qualities.add(4)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            qualities.add(11)
        }
    }
}
