/*
 * Each seed element is mapped by owner.nextFunction; a null result throws instead of being
 * returned.
 */
package app.sequence

/** Walks the owner's seed sequence and gives each element through nextFunction. */
class ElementIterator(val owner: SeedSequence) : Iterator<Any> {
    val iterator = (owner.seed as Sequence<Any>).iterator()

    override operator fun hasNext(): Boolean = iterator.hasNext()

    override operator fun next(): Any = owner.nextFunction(iterator.next())!!
}
