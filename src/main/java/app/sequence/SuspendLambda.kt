/*
 * Subclasses return from create the continuation whose resume runs the block for that receiver.
 */
package app.sequence

import kotlin.coroutines.Continuation

/** A suspend block that makes its own first step for a receiver and a completion. */
abstract class SuspendLambda {
    abstract fun create(value: Any?, completion: Continuation<*>): Continuation<Unit>
}
