/*
 * Wraps common intent launches: a system content picker whose result comes back to the activity
 * under the request code, starting an activity or a service with optional extras, and a share
 * chooser for a file exposed through the app's FileProvider.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.io.File

object IntentUtils {
    @JvmStatic
    fun openFilePicker(activity: Activity, mimeType: String, requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType(mimeType).addCategory(Intent.CATEGORY_OPENABLE)
        activity.startActivityForResult(intent, requestCode)
    }

    @JvmStatic
    fun startActivity(activity: Activity?, target: Class<*>, extras: Bundle?) {
        // A null activity starts nothing; null extras add none.
        activity?.startActivity(Intent(activity, target).apply { extras?.let { putExtras(it) } })
    }

    @JvmStatic
    fun startService(context: Context, target: Class<*>, extras: Bundle?) {
        context.startService(Intent(context, target).apply { extras?.let { putExtras(it) } })
    }

    @JvmStatic
    fun shareFile(context: Context, file: File, mimeType: String) {
        val intent = Intent(Intent.ACTION_SEND).setType(mimeType)
            .putExtra(Intent.EXTRA_STREAM, FileUtils.getFileUri(context, file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // NEW_TASK lets a context that is not an activity start the chooser.
        context.startActivity(Intent.createChooser(intent, "分享").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
