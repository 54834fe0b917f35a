package registry

import holder.ComponentHolder
import host.EventHost
import kotlinx.coroutines.cancel

object ComponentRegistry {
    /**
     * Each call gives a new holder; once release cancels a component, any launch in it starts
     * cancelled.
     */
    fun obtain() = ComponentHolder()

    /**
     * Cancels the coroutines the host started, when it is destroyed.
     */
    fun release(host: EventHost) = host.component.cancel()
}
