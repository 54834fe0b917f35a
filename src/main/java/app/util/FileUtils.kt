package app.util

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import model.FileItem
import java.io.File

object FileUtils {
    /**
     * The local path of the file a picker handed back: a file: uri's own path, or else a copy of
     * the content in the cache folder. Empty when there is nothing to read.
     */
    @JvmStatic
    fun getPathFromIntent(context: Context, data: Intent?): String {
        val uri = data?.data ?: return ""
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path ?: ""
        return try {
            // The copy is named after the uri's last segment, so two picks with the same name
            // overwrite one cached copy.
            val name = uri.lastPathSegment?.substringAfterLast('/') ?: "picked"
            val copy = File(context.cacheDir, name)
            // A null stream throws and, like any read failure, gives the empty string.
            context.contentResolver.openInputStream(uri)!!.use { input -> copy.outputStream().use { input.copyTo(it) } }
            copy.path
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun copyFile(source: String, dest: String) {
        // Overwrites dest; throws when source does not exist.
        File(source).copyTo(File(dest), true)
    }

    /** A content uri other apps may read, served by the app's FileProvider. */
    @JvmStatic
    fun getFileUri(context: Context, file: File?): Uri? =
        file?.let { FileProvider.getUriForFile(context, context.packageName + ".fileprovider", it) }

    /** One file row per file, or null when there is no list. */
    @JvmStatic
    fun wrapFiles(files: List<File>?): MutableList<FileItem>? = files?.mapTo(ArrayList()) { FileItem(1, it) }
}

fun List<File>?.wrapFiles() = FileUtils.wrapFiles(this)
