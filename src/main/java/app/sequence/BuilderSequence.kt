package app.sequence

import kotlin.coroutines.EmptyCoroutineContext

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
                    val context = coroutine.context
                    if (context === EmptyCoroutineContext)
                        kotlin.coroutines.intrinsics.b_2(coroutine, block, coroutine)
                    else
                        kotlin.coroutines.intrinsics.c_2(coroutine, context, block, coroutine)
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
