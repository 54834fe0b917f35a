package app.random

import java.util.Random

/** Holds one Random and hands the same one out on each get. */
class RandomStorage {
    /**
     * There is one instance per storage; all callers share its sequence.
     */
    private val random = Random()

    fun get(): Random = random
}
