/*
 * Supplies the Random held by its own RandomStorage instance on each request.
 */
package app.random

import java.util.Random

class SharedRandomProvider : RandomProvider() {
    private val implStorage = RandomStorage()
    override fun provideRandom(): Random {
        return implStorage.get()
    }
}
