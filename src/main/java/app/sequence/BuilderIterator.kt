/*
 * hasNext drives the block. While no value is ready, it resumes the stored step, and the block
 * runs until yield stores a value and suspends, or until the block ends. next takes that value and
 * clears ready, so the following hasNext resumes the block again.
 */
package app.sequence

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

/**
 * The iterator of a builder sequence, and the receiver and completion of its block: each yield
 * hands one value to next() and suspends the block until the value after it is asked for.
 */
class BuilderIterator : Iterator<Any>, Continuation<Unit> {
    var nextStep: Continuation<Unit>? = null
    private var nextValue: Any? = null
    private var ready = false

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    suspend fun yield(value: Any) = suspendCoroutineUninterceptedOrReturn<Unit> { step ->
        nextValue = value
        ready = true
        nextStep = step
        COROUTINE_SUSPENDED
    }

    override operator fun hasNext(): Boolean {
        while (!ready) {
            // The step is cleared before resuming, so a block that ends without yielding leaves no
            // step and iteration stops. With no first step set, the sequence is empty.
            val step = nextStep ?: return false
            nextStep = null
            step.resume(Unit)
        }
        return true
    }

    override operator fun next(): Any {
        if (!hasNext()) throw NoSuchElementException()
        ready = false
        return nextValue!!
    }

    // The block has ended: with no step left, hasNext answers false; a failure is thrown to the caller.
    override fun resumeWith(result: Result<Unit>) {
        result.getOrThrow()
    }
}
