package app.lanvatia

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The colour processor's onError; code comes first here but second in ColorFailureCoroutine.
 */
internal class ColorFailureHandler(
    private val fragment: LanvaTiaFragment
) : (Int, String?) -> Unit {
    override fun invoke(code: Int, message: String?) {
        // Hands the code and message to ColorFailureCoroutine, started on the main dispatcher
        // in the fragment's scope.
        fragment.launch(Dispatchers.Main, block = ColorFailureCoroutine(fragment, message, code))
    }
}
