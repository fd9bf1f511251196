/*
 * Keeps one nullable shared instance in c, with the kind it was made with.
 */
package com.google.gson.internal

/** The app's usage-record helper singleton (created on first use; kind is the merged-class tag). */
class e_2(val kind: Int) {
    companion object {
        @JvmField
        var c: e_2? = null
    }
}
