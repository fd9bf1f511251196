package kotlin.coroutines.intrinsics

import kotlin.coroutines.Continuation

/** The first step of [block] run on [receiver], not started yet; [completion] gets its end. */
fun b_2(receiver: Any?, block: (Any?, Any?) -> Any?, completion: Continuation<Unit>): Continuation<Unit> =
    (block as suspend Any?.() -> Unit).createCoroutineUnintercepted(receiver, completion)
