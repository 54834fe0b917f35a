/*
 * Plain record of a request with its priority, done flag and TextRenderer listener, all publicly
 * mutable fields.
 */
package app.util2

import app.font.TextRenderer
import app.request.Request

class PendingRequest {

    @JvmField
    var done: Boolean = false

    @JvmField
    var priority: Int = 0

    @JvmField
    var request: Request<*, *>? = null

    @JvmField
    var listener: TextRenderer? = null

    fun reset() {
        throw NullPointerException()
    }
}
