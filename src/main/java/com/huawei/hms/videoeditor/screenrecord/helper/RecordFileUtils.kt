/*
 * Manages finished recordings in the app's external ScreenRecords folder: naming new files,
 * listing and renaming them, and reporting free storage. Listing filters the folder to MP4 files,
 * skipping the file being recorded and deleting empty ones, then turns each into an HVERecordFile
 * whose duration comes from the media metadata. renameRecord keeps a counter across its recursive
 * calls to find a free name. One instance holding the application context is shared through
 * getInstance.
 */
package com.huawei.hms.videoeditor.screenrecord.helper

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import com.huawei.hms.videoeditor.screenrecord.data.HVERecordFile
import com.huawei.hms.videoeditor.screenrecord.service.ScreenRecordService
import com.huawei.hms.videoeditor.screenrecord.util.HveLogUtil
import java.io.File
import java.text.SimpleDateFormat
import java.text.StringCharacterIterator
import java.util.Calendar
import java.util.Date
import java.util.Locale

class RecordFileUtils (private var context: Context) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: RecordFileUtils? = null

        /**
         * The first call creates the instance from the application context; later calls return it
         * and ignore their argument.
         */
        @Synchronized
        fun getInstance(context: Context): RecordFileUtils {
            return instance ?: apply {
                instance = RecordFileUtils(context.applicationContext)
                instance!!.context = context.applicationContext
            }.let {
                instance!!
            }
        }
    }

    /**
     * The app's external ScreenRecords folder; getExternalFilesDir returns null when shared
     * storage is unavailable.
     */
    var recordDir: File? = context.applicationContext.getExternalFilesDir("ScreenRecords")

    /**
     * Suffix number for the next rename attempt, kept between recursive calls and reset to 0 once
     * a free name is found.
     */
    private var renameCounter = 0;

    /**
     * Names the file from the date plus 100 ms, so 12:00:00.950 yields a time part of 120001050
     * and the name ends in .mp4.
     */
    fun generateFileName(date: Date): String {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.MILLISECOND, 100)
        val toDateTime = calendar.time

        val pattern = "yyyyMMdd-HHmmssSSS"
        val simpleDateFormat = SimpleDateFormat(pattern, Locale.ENGLISH)

        return "${simpleDateFormat.format(toDateTime)}.mp4"
    }

    fun getRecordFiles(recordsDir: File?): List<HVERecordFile> {
        val state = Environment.getExternalStorageState()
        val recordFiles = mutableListOf<HVERecordFile>()
        // Nothing is listed unless external storage is mounted, read-only included; a null or
        // empty folder also gives an empty list.
        if (Environment.MEDIA_MOUNTED == state || Environment.MEDIA_MOUNTED_READ_ONLY == state) {

            val files = recordsDir?.listFiles()
            if (files.isNullOrEmpty()) {
                return recordFiles
            }

            val filesSorted = files.sortedWith(LastModifiedComparator())
            for (file in filesSorted) {
                // While recording, skips the file being recorded.
                if (ScreenRecordService.recording && file.absolutePath == ScreenRecordService.outputFilePath) {
                    continue
                }

                if (!file.isVideoFile()) {
                    continue
                }

                // Zero-length MP4 files are deleted from disk while listing and left out of the
                // result.
                if (file.length() == 0L) {
                    file.delete()
                    continue
                }

                recordFiles.add(createRecordFile(file))
            }
        }

        return recordFiles
    }

    fun createRecordFile(file: File): HVERecordFile {
        // The name is taken up to the last dot, so "a.b.mp4" becomes "a.b".
        val name = file.nameWithoutExtension
        // The record's date is the file's last-modified time.
        val date = Date(file.lastModified())
        var uri: Uri
        var retriever: MediaMetadataRetriever? = null

        // Duration is the metadata value in milliseconds; a failed read or an empty value gives 0,
        // and the retriever is released in either case.
        val duration = try {
            uri = Uri.fromFile(file)
            retriever = MediaMetadataRetriever()
            retriever.setDataSource(context.applicationContext, uri)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        } catch (e: Exception) {
            null
        } finally {
            retriever?.release()
        }?.let { if (it.isEmpty()) 0L else it.toLong() } ?: 0L

        uri = Uri.fromFile(file)

        return HVERecordFile(name, date, duration, file.length(), uri)
    }

    fun renameRecord(file: HVERecordFile, newFileName: String): HVERecordFile {
        val parent: File = File(file.uri.path).parentFile

        // Rebuilds the path from the record's name and the .mp4 extension.
        val sourceFile = File(parent,"${file.name}.mp4")
        // A record whose file no longer exists is returned unchanged.
        if (!sourceFile.exists()) {
            HveLogUtil.error("FileUtils","renameRecord: fileHVE does not exist" )
            return file
        }

        // Counter 0 gives the plain name; otherwise the number goes in brackets before .mp4.
        val fileName = if (renameCounter == 0) {
            "${newFileName}.mp4"
        } else {
            "${newFileName}(${renameCounter}).mp4"
        }

        val newFile = File(parent, fileName)

        if (!newFile.exists()) {
            renameCounter = 0
            // A failed rename leaves the record as it was.
            if (!sourceFile.renameTo(newFile)) {
                HveLogUtil.error("FileUtils", "renameRecord: rename failed")
                return file
            }
        } else {
            // The name is taken, so the counter rises and the rename retries; with clip.mp4 and
            // clip(1).mp4 present, the third attempt uses clip(2).mp4.
            renameCounter ++
            return renameRecord(file, newFileName)
        }

        // Reads the renamed file again so the returned record has the new name and uri.
        return createRecordFile(File(newFile.path))
    }

    fun getPath(uri: Uri): String = uri.path ?: ""

    fun getAvailableSpaceMb(): Float {
        // Free bytes on the primary external storage volume are available blocks times block size.
        val stat = StatFs(Environment.getExternalStorageDirectory().path)
        val blockSize = stat.blockSizeLong
        val availableBlocks = stat.availableBlocksLong
        var memoryCheckSize = "0.0"

        // With no free blocks the result stays 0.0.
        if (0L != availableBlocks) {
            val availableMemorySizeInByte = availableBlocks * blockSize
            var unit = 1000
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                unit = 1024
            }
            if (-unit < availableMemorySizeInByte && availableMemorySizeInByte < unit) {
                memoryCheckSize = "${availableMemorySizeInByte} B"
            } else {
                var result = availableMemorySizeInByte
                val ci = StringCharacterIterator("KMGTPE")
                while (result <= (-999950L)  || result >= 999950L) {
                    result /= unit
                    ci.next()
                }
                val curPrefix = ci.current()
                if ("memory_check" == "file_size") {
                    memoryCheckSize = String.format("%.1f %c", result.toFloat() / unit, curPrefix)
                } else {
                    memoryCheckSize = availableMemorySizeInByte.toString()
                }
            }
        }
        // Divides the byte count by 1024 twice, so 104857600 available bytes give 100.0; commas
        // become dots first so the string parses, and RecordProgressTask stops recording below 70.
        return memoryCheckSize.replace(",", ".").toFloat() / 1024 / 1024
    }
}
