package app.lanvatia

import app.util.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

//class LanvaTiaFragment
internal class ConvertErrorAction(
    private val fragment: LanvaTiaFragment
) : (Int, String) -> Unit {
    override fun invoke(pendingCount: Int, totalStr: String) {
        // Released before the error toast is shown, the same as on success.
        HwVideoManager.releaseTimeLapse()
        fragment.launch(Dispatchers.Main) {
            fragment.progressDialog?.dismiss()
            // The toast shows the message with the code in brackets.
            ToastUtil.show(fragment.hostContext, "转化错误：$totalStr($pendingCount)")

        }
    }
}
