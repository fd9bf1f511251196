/*
 * Adapts a Kotlin function to an RxJava Consumer so it can be passed to subscribe.
 */
package com.calleza.redfile.presenter

import io.reactivex.functions.Consumer

class CallbackConsumer<T>(val handler: (T) -> Unit, val kind: Int) : Consumer<T> {

    override fun accept(o: T) {
        // Every branch, else included, makes the same handler call, so the result never depends on
        // kind. A kind of 7 takes its own branch, and a kind of 99 falls to else, yet both run
        // handler.invoke(o) exactly once.
        when (kind) {
            0 -> handler.invoke(o)
            1 -> handler.invoke(o)
            2 -> handler.invoke(o)
            3 -> handler.invoke(o)
            4 -> handler.invoke(o)
            5 -> handler.invoke(o)
            6 -> handler.invoke(o)
            7 -> handler.invoke(o)
            8 -> handler.invoke(o)
            9 -> handler.invoke(o)
            10 -> handler.invoke(o)
            11 -> handler.invoke(o)
            12 -> handler.invoke(o)
            13 -> handler.invoke(o)
            14 -> handler.invoke(o)
            15 -> handler.invoke(o)
            16 -> handler.invoke(o)
            17 -> handler.invoke(o)
            18 -> handler.invoke(o)
            19 -> handler.invoke(o)
            20 -> handler.invoke(o)
            21 -> handler.invoke(o)
            22 -> handler.invoke(o)
            23 -> handler.invoke(o)
            24 -> handler.invoke(o)
            25 -> handler.invoke(o)
            26 -> handler.invoke(o)
            27 -> handler.invoke(o)
            28 -> handler.invoke(o)
            else -> handler.invoke(o)
        }
    }
}
