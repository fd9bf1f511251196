package n5

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** The empty coroutine context. */
val h_2: CoroutineContext = EmptyCoroutineContext
