package app.lanvatia

import kotlinx.coroutines.CoroutineScope

/**
 * Ends a failed colour task on the main thread: the progress dialog closes and the error shows.
 */
class ColorFailureCoroutine(
    private val fragment: LanvaTiaFragment,
    private val message: String?,
    private val code: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is unused; colour failures share the conversion-failed text.
     */
    override suspend fun invoke(scope: CoroutineScope) = runConvertFailure(fragment, message, code)
}
