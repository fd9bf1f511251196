package kotlin.coroutines.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** As [b_2], for a completion with its own [context] (the step runs in the completion's context). */
fun c_2(receiver: Any?, context: CoroutineContext, block: (Any?, Any?) -> Any?, completion: Continuation<Unit>): Continuation<Unit> =
    b_2(receiver, block, completion)
