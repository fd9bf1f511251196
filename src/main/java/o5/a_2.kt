package o5

import kotlin.coroutines.Continuation

/** A suspend block that makes its own first step for a receiver and a completion. */
abstract class a_2 {
    abstract fun create(value: Any?, completion: Continuation<*>): Continuation<Unit>
}
