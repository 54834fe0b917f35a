/*
 * Orders files by last-modified time, oldest first, for sorting record listings.
 */
package com.huawei.hms.videoeditor.screenrecord.helper

import java.io.File
import java.util.Comparator

class LastModifiedComparator : Comparator<File> {
    override fun compare(file1: File, file2: File): Int = file1.lastModified() compareTo file2.lastModified()
}
