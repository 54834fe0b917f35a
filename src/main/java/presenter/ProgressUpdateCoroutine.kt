/*
 * Reads progress values from the channel until it is closed and mirrors each one into the progress
 * bar and the percent label.
 */
package presenter

import android.widget.ProgressBar
import android.widget.TextView

import kotlinx.coroutines.channels.Channel

class ProgressUpdateCoroutine(private val progressFlow: Channel<Int>,private val progressBar: ProgressBar,private val percentText:TextView
                              , private val targetValue:Int,private val onTargetReached:()->Unit,private val onComplete:()->Unit) {
    suspend fun run(){
        for (progress in progressFlow) {
            progressBar.progress = progress
            percentText.text = "$progress%"
            when {
                // 在特定进度值执行任务
                progress * 150 == targetValue -> onTargetReached.invoke()
                progress == 100 -> onComplete.invoke()
            }
        }
    }
}
