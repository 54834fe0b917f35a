package app.lanvatia

internal class OutLimitReference2(
    private val receiver: LanvaTiaFragment
) : (Int, String?) -> Unit {
    override fun invoke(pendingCount: Int, totalStr: String?) {
        // Both arguments are ignored.
        receiver.outLimit()
    }
}
