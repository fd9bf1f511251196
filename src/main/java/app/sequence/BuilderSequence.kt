package app.sequence

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

class BuilderSequence(
    val kind: Int,
    val source: Any?,
) : ValueSequence {
    override operator fun iterator(): Iterator<Any> =
        when (kind) {
            // Each call creates a new iterator and a new start step, so separate iterations share
            // no state.
            0 -> {
                val block = source as (Any?, Any?) -> Any?
                val coroutine = BuilderIterator()
                // The iterator is both the receiver and the completion of the builder block.
                coroutine.nextStep = if (block is SuspendLambda)
                    block.create(coroutine, coroutine)
                else {
                    // createCoroutineUnintercepted suits the start step to the context itself, so
                    // both arms start the block alike.
                    val context = coroutine.context
                    if (context === EmptyCoroutineContext)
                        (block as suspend Any?.() -> Unit).createCoroutineUnintercepted(coroutine, coroutine)
                    else
                        (block as suspend Any?.() -> Unit).createCoroutineUnintercepted(coroutine, coroutine)
                }
                coroutine
            }
            // The same iterator is returned on every call, so this sequence can be walked only
            // once.
            1 -> {
                source as Iterator<Any>
            }
            else -> {
                (source as Iterable<Any>).iterator()
            }
        }
}
