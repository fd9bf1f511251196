package x4

import android.content.Context

/** Builds a c_2: set up b, then a(). */
class b_2(context: Context?) {
    val b = c_2(context!!)

    fun a(): c_2 {
        b.popup.build()
        return b
    }
}
