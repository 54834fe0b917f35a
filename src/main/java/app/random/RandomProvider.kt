/*
 * An abstract source of a java.util.Random, which subclasses supply.
 */
package app.random

import java.util.Random

abstract class RandomProvider {
    abstract fun provideRandom(): Random
}
