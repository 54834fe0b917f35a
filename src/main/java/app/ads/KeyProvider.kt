package app.ads

import android.content.Context

/**
 * Would hand over the key that opens the SDK's API key. No key is kept in this build, so asking
 * for it fails and HwVideoManager.initApiKey goes on without an API key.
 */
object KeyProvider {
    /**
     * Throws on every call, whatever context is passed, and never returns a key.
     */
    fun key(context: Context): String = throw IllegalStateException("no key in this build")
}
