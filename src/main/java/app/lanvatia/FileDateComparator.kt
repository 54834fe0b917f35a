/*
 * Sorts files newest first, because the second file's last-modified time is compared against the
 * first's.
 */
package app.lanvatia

import java.io.File
import java.util.Comparator

class FileDateComparator : Comparator<File> {
    override fun compare(file1: File, file2: File): Int {
        val lastModified1 = file1.lastModified()
        val lastModified2 = file2.lastModified()
        return compareValues(lastModified2, lastModified1)
    }
}
