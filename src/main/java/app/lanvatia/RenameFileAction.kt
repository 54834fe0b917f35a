/*
 * Renames a file to the text entered in the dialog and keeps its extension. It then re-lists the
 * recordings folder newest first and refreshes the fragment's list before closing the dialog.
 */
package app.lanvatia

import com.yx.kylpxm.R
import android.view.View
import android.widget.EditText
import app.util.ToastUtils
import app.util.wrapFiles
import java.io.File
import ui.dialog.AlertDialogBuilder

class RenameFileAction(
    private val file: File?,
    private val fragment: LanvaTiaFragment2
) : (View, AlertDialogBuilder) -> Unit {
    override fun invoke(dialogView: View, dialog: AlertDialogBuilder) {
        val editText = dialog.findView(R.id.et_content) as EditText
        val trimmed = editText.text.trim()
        // With a null file nothing is renamed, but the list still reloads. For "clip.mp4" and the
        // input " demo ", the target is "demo.mp4" in the same folder. A name with no dot makes
        // the whole name the extension, because lastIndexOf returns -1.
        file?.let { f ->
            val ext = f.name.substring(f.name.lastIndexOf(".") + 1)
            // A failed rename is told and leaves the dialog open for another name.
            if (!f.renameTo(File("${f.parent}${File.separator}$trimmed.$ext"))) {
                ToastUtils.showToast(fragment.hostContext, "重命名失败")
                return
            }
        }
        val allFiles = fragment.mFilePath.listFiles()?.toList()
        val sortedFiles = allFiles?.sortedWith(FileDateComparator())
        fragment.videoList = sortedFiles.wrapFiles()
        fragment.showVideoList(fragment.mAdapter, fragment.videoList)
        dialog.dismiss()
    }
}
