/*
 * Ignores the code and message and calls outLimit on the fragment.
 */
package app.lanvatia

internal class OutLimitCallback(
    private val receiver: LanvaTiaFragment
) : (Int, String?) -> Unit {
    override fun invoke(code: Int, message: String?) {
        receiver.outLimit()
    }
}
