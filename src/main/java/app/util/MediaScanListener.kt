package app.util

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import app.event.EventUtils
import event.EventMessage

/**
 * Once a saved file is scanned, tells the recordings list to reload.
 */
class MediaScanListener(val context: Context) : MediaScannerConnection.OnScanCompletedListener {
    /**
     * Runs for every scan, whatever the path, even when uri is null because the scan failed.
     */
    override fun onScanCompleted(path: String?, uri: Uri?) {
        EventUtils.post(EventMessage().apply { setTarget("LanvaTiaFragment2"); message = "updateList" })
    }
}
