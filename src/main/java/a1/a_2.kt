package a1

import android.content.Context
import androidx.multidex.MultiDex

/** The obfuscated name MyApplication calls MultiDex.install by. */
object a_2 {
    @JvmStatic
    fun d(context: Context) = MultiDex.install(context)
}
