/*
 * Wraps a Kotlin function as an RxJava Function, casting the mapper's result by kind to a file
 * list, Boolean, Int, Long or FileInfo before returning it as R. Generic casts are unchecked, so
 * list element types are never verified. A result of the wrong class for its kind throws
 * ClassCastException, and any unlisted kind is cast to a list.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.bean.FileInfo
import io.reactivex.functions.Function

class FunctionAdapter<T : Any, R>(private val mapper: (T) -> R, private val kind: Int) : Function<T, R> {
    override fun apply(call: T): R {
        return when(kind) {
            0 -> mapper(call ) as ArrayList<FileInfo>
            1, 2 -> mapper(call ) as ArrayList<FileInfo>
            3 -> mapper(call ) as ArrayList<FileInfo>
            4 -> mapper(call ) as Boolean
            5 -> mapper(call ) as Int
            6 -> mapper(call ) as Boolean
            7 -> mapper(call ) as Int
            8 -> mapper(call ) as Long
            9-> mapper(call ) as Long
            10 -> mapper(call ) as FileInfo
            11 -> mapper(call ) as FileInfo
            12 -> mapper(call ) as Boolean
            13 -> mapper(call ) as Int
            14 -> mapper(call ) as Int
            15 -> mapper(call ) as Boolean
            16 -> mapper(call ) as ArrayList<FileInfo>
            17 -> mapper(call ) as ArrayList<FileInfo>
            18 -> mapper(call ) as Boolean
            19 -> mapper(call ) as Boolean
            20 -> mapper(call ) as ArrayList<*>
            else -> mapper(call ) as ArrayList<FileInfo>
        } as R
    }
}
