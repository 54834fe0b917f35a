package app.ads

/**
 * hexToByteArray throws IllegalArgumentException on an odd length or a non-hex character.
 */
object HexUtils {
    /** The bytes a hex string spells, two digits a byte. */
    @OptIn(ExperimentalStdlibApi::class)
    fun decode(hex: String): ByteArray = hex.hexToByteArray()
}
