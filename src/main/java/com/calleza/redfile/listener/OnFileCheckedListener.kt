/*
 * A fun interface, so a lambda can implement its one argument-free callback.
 */
package com.calleza.redfile.listener

/** Told when a file's check mark changes. */
fun interface OnFileCheckedListener {
    fun OnCheckedChange()
}
