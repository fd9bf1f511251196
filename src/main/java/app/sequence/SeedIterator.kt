/*
 * Lazily walks a SeedSequence. The first value comes from calling the seed, and each later value
 * from nextFunction applied to the previous one. The first null ends the iteration permanently.
 */
package app.sequence

import java.util.NoSuchElementException

class SeedIterator(val owner: SeedSequence) : Iterator<Any> {

    // -2: nothing computed yet, -1: next value pending, 0: finished, 1: value ready
    var state = -2
    var nextValue: Any? = null

    fun computeNext() {
        nextValue =
            if (state == -2) (owner.seed as () -> Any?)()
            else owner.nextFunction(nextValue!!)
        state = if (nextValue == null) 0 else 1
    }

    override operator fun hasNext(): Boolean {
        if (state < 0) computeNext()
        return state == 1
    }

    override operator fun next(): Any {
        if (state < 0) computeNext()
        if (state == 0) throw NoSuchElementException()
        val result = nextValue as Any
        state = -1
        return result
    }
}
