package com.calleza.redfile.presenter

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to an RxJava Consumer.
 */
class FunctionConsumer<T>(private val callback: (T) -> Unit,private val selector: Int):Consumer<T> {
    // every selector forwards the value to the callback
    override fun accept(value: T) {
        callback.invoke(value)
    }
}
