package app.lanvatia

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ColorFailureHandler(
    private val fragment: LanvaTiaFragment
) : (Int, String?) -> Unit {
    override fun invoke(stage: Int, videoPath: String?) {
        // Hands the stage and path to ColorFailureCoroutine, started on the main dispatcher
        // in the fragment's scope.
        fragment.launch(Dispatchers.Main, block = ColorFailureCoroutine(fragment, videoPath, stage))
    }
}
