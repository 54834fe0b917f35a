package host

import component.Component
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * A screen that owns a [Component]; its coroutines run in the component's scope, so screens call
 * launch(...) on themselves and the registry cancels them when the screen is destroyed.
 */
interface EventHost : CoroutineScope {
    val component: Component

    /**
     * Read on every access; once the component is cancelled, new launches start already cancelled.
     */
    override val coroutineContext: CoroutineContext
        get() = component.coroutineContext
}
