/*
 * Three callbacks, none with a return value, so listeners only react to the events.
 */
package com.calleza.redfile.listener

import com.calleza.redfile.bean.ContactsPerson

/** Told when the saved recipients are cleared or one is deleted, and when the list should close. */
interface OnContactsOptionListener {
    fun onContactsClear()
    fun onContactsDel(contactsPerson: ContactsPerson)
    fun onHidePow()
}
