/*
 * Holds a seed and a step function and returns a new iterator on each call. Kind 0 iterates with
 * SeedIterator, and kind 1 uses ElementIterator over a sequence of ranges.
 */
package app.sequence

class SeedSequence : ValueSequence {

    val kind: Int
    val seed: Any
    val nextFunction: (Any) -> Any?

    constructor(seed: () -> Any?, nextFunction: (Any) -> Any?) {
        kind = 0
        this.seed = seed
        this.nextFunction = nextFunction
    }
    constructor(seed: Sequence<IntRange>, nextFunction: kotlin.text.z_2) {
        kind = 1
        this.seed = seed
        this.nextFunction = nextFunction as (Any) -> Any?
    }

    override operator fun iterator(): Iterator<Any> = when (kind) {
        0 -> SeedIterator(this)
        else -> ElementIterator(this)
    }
}
