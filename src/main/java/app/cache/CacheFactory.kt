package app.cache

/** Makes a new, empty cache on each call. */
interface CacheFactory {
    /**
     * Declared as Any, so no cache type is enforced here.
     */
    fun createCache(): Any
}
