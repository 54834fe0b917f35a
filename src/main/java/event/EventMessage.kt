package event

/**
 * An EventBus message: [targets] are the simple class names of the receivers (or
 * "ETARGET_GLOBLE" for every one), [action] and [message] say what to do.
 */
class EventMessage {
    var targets: MutableList<String>? = null
    var action: String? = null
    var message: String? = null

    fun setTarget(target: String) {
        // Replaces any earlier targets with a list of one that can still be added to.
        targets = mutableListOf(target)
    }
}
