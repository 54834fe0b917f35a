/*
 * On engine-init failure, posts runActivePicFailure to the main thread, then calls
 * releaseTimeLapse without waiting for it.
 */
package app.lanvatia

import app.ads.HwVideoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActivePicFailureHandler(
    private val owner: LanvaTiaFragment
) : (Int, String?) -> Unit {
    override fun invoke(code: Int, message: String?) {
        owner.launch(Dispatchers.Main) { runActivePicFailure(owner, message, code) }
        HwVideoManager.instance.releaseTimeLapse()
    }
}
