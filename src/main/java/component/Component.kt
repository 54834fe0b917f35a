package component

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The coroutine scope of one screen: main-thread work by default, one failed child leaves the rest.
 */
class Component : CoroutineScope {
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others, and Dispatchers.Main
     * runs them on the main thread.
     */
    override val coroutineContext = SupervisorJob() + Dispatchers.Main
}
