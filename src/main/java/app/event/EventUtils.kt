/*
 * Sends a message to the subscribers registered with the default EventBus.
 */
package app.event

import event.EventMessage
import org.greenrobot.eventbus.EventBus

object EventUtils {
    @JvmStatic
    fun post(message: EventMessage) = EventBus.getDefault().post(message)
}
