package app.lanvatia

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ConvertRequestAction(
    private val fragment: LanvaTiaFragment
) : (Int, String?) -> Unit {
    override fun invoke(stage: Int, videoPath: String?) {
        // Hands the stage and path to AiImgColorFailureCoroutine, started on the main dispatcher
        // in the fragment's scope.
        fragment.launch(Dispatchers.Main, block = AiImgColorFailureCoroutine(fragment, videoPath, stage))
    }
}
