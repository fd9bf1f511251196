/*
 * ThreadLocal calls initialValue once per thread, on that thread's first get.
 */
package app.random

import java.util.Random

/** Gives each thread its own [Random], made on first use. */
class RandomThreadLocal : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
