/*
 * Reads random from threadLocal on every access instead of caching one Random.
 */
package app.random

import java.util.Random

class PlatformRandom : AbstractRandom() {

    private val threadLocal = RandomThreadLocal()
    override val random: Random
        get() = threadLocal.get()
}
