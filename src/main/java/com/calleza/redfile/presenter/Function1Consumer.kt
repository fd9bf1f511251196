/*
 * Adapts a Kotlin function of type (T) -> Unit into an RxJava Consumer, and accept passes each
 * emitted item straight to that function.
 */
package com.calleza.redfile.presenter

import io.reactivex.functions.Consumer

class Function1Consumer<T>(
    private val function: (T) -> Unit,
    private val kind: Int
) : Consumer<T> {
    override fun accept(t: T) {
        // Every branch, else included, makes the same single call, so kind never changes the
        // result: kind 7 and kind 42 both just run function(t) once, and any Int is accepted.
        when (kind) {
            0 -> function(t)
            1 -> function(t)
            2 -> function(t)
            3 -> function(t)
            4 -> function(t)
            5 -> function(t)
            6 -> function(t)
            7 -> function(t)
            8 -> function(t)
            9 -> function(t)
            10 -> function(t)
            11 -> function(t)
            12 -> function(t)
            13 -> function(t)
            14 -> function(t)
            15 -> function(t)
            16 -> function(t)
            17 -> function(t)
            18 -> function(t)
            19 -> function(t)
            20 -> function(t)
            21 -> function(t)
            22 -> function(t)
            23 -> function(t)
            24 -> function(t)
            25 -> function(t)
            26 -> function(t)
            27 -> function(t)
            28 -> function(t)
            else -> function(t)
        }
    }
}
