/*
 * Stores one delegated property in the default MMKV instance under key. Reads pick the decode call
 * from the runtime type of default, which is also the result when the key is absent. Writes pick
 * the encode call from the type of the value. x and E do the same for callers that have no
 * delegating object.
 */
package androidx.appcompat.app

import android.view.View
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The app's preference delegate: a value kept in the default MMKV under a key, read back as the
 * default when absent. Merged with the two-view binding of the protocol screen and the encrypt
 * title (second constructor: root, c, d_2, layout kind).
 */
class r0_2<T> : ReadWriteProperty<Any?, T> {
    private var default: T? = null
    private var key = ""
    var c: View? = null
    var d_2: View? = null

    constructor(default: T, key: String) {
        this.default = default
        this.key = key
    }

    constructor(root: T, c: View, d_2: View, kind: Int) {
        this.c = c
        this.d_2 = d_2
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val kv = MMKV.defaultMMKV()
        // Example: a default of false goes to decodeBool(key, false); a default of any type other
        // than these four comes back as is.
        return when (val value = default) {
            is Boolean -> kv.decodeBool(key, value)
            is String -> kv.decodeString(key, value)
            is Int -> kv.decodeInt(key, value)
            is Long -> kv.decodeLong(key, value)
            else -> value
        } as T
    }

    /** getValue outside a delegated property (the drawer menu, the settings switch). */
    fun x(property: KProperty<*>): T = getValue(null, property)

    /**
     * Calls setValue with no owning object; neither accessor reads thisRef.
     */
    fun E(property: KProperty<*>, value: T) = setValue(null, property, value)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val kv = MMKV.defaultMMKV()
        // Strings and every type other than Boolean, Int and Long are stored through toString.
        when (value) {
            is Boolean -> kv.encode(key, value)
            is Int -> kv.encode(key, value)
            is Long -> kv.encode(key, value)
            else -> kv.encode(key, value?.toString())
        }
    }
}
