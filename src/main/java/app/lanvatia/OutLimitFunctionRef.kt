package app.lanvatia

/**
 * Function reference to [LanvaTiaFragment.outLimit]; the code and message are not used.
 */
class OutLimitFunctionRef(private val fragment: LanvaTiaFragment) : (Int, String?) -> Unit {
    /**
     * Code and message are ignored; any call simply triggers the busy handling.
     */
    override fun invoke(code: Int, message: String?) {
        fragment.outLimit()
    }
}
