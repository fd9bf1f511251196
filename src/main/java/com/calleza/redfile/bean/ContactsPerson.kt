/*
 * toString gives only the phone, so rendering the object shows just the number.
 */
package com.calleza.redfile.bean

/** A recipient kept in the local contacts table: row id, name, phone and the time it was saved. */
class ContactsPerson(val id: Int, val name: String, val phone: String, val time: Long?) {
    override fun toString(): String = phone
}
