/*
 * Sends progress 1 through 100, one every 150 ms (about 15 s in total), then closes the channel so
 * the consumers' loops end.
 */
package presenter

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay

class ProgressTimerCoroutine(private val progressFlow:Channel<Int>) {
    suspend fun run(){
        for (i in 1..100) {
            delay(150L)
            progressFlow.send(i)
        }
        progressFlow.close()
    }
}
