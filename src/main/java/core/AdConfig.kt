package core

/**
 * A process-wide switch, read when the splash decides whether to load its ad.
 */
object AdConfig {
    /** Whether the splash screen loads its ad. */
    @JvmField
    var adsEnabled = true
}
