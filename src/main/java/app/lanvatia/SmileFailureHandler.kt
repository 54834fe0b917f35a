/*
 * On error, posts runConvertFailure to the main thread, which closes the dialog and toasts the
 * code.
 */
package app.lanvatia

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SmileFailureHandler(
    private val owner: LanvaTiaFragment
) : (Int, String?) -> Unit {
    override fun invoke(code: Int, message: String?) {
        owner.launch(Dispatchers.Main) { runConvertFailure(owner, message, code) }
    }
}
