package app.lanvatia

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives the converted live-photo path and handles it on the main dispatcher.
 */
class ActivePicHandler(
    private val tabFragment: LanvaTiaFragment
) : (String?) -> Unit {
    override fun invoke(result: String?) {
        // The callback may arrive off the main thread, so UI work is moved to the main dispatcher.
        tabFragment.launch(Dispatchers.Main) { convertActivePic(tabFragment, result) }
    }
}
