/*
 * Handles the contacts drop-down of the account field on the first encryption step. It deletes
 * saved contacts from ContactsPersonTable, either every row or one row by id, and hides or resizes
 * the drop-down.
 */
package com.calleza.redfile.activity

import com.google.gson.internal.f_2
import com.calleza.redfile.MyApplication
import com.calleza.redfile.bean.ContactsPerson
import com.calleza.redfile.listener.OnContactsOptionListener
import com.calleza.redfile.listener.OnPopHeightChangeListener

class EncFileStep1ContactsListener(private val activity: EncFileStep1Activity) : OnContactsOptionListener, OnPopHeightChangeListener{

    override fun onContactsClear() {
        // make sure the DAO singleton exists
        if (f_2.c == null) {
            f_2.c = f_2(19)
        }
        // Null selection and args delete every row, after which the drop-down is hidden.
        MyApplication.dbHelper!!.writableDatabase.delete("ContactsPersonTable", null, null)
        activity.binding.etAccount.dismissDropDown()
    }

    override fun onContactsDel(contactsPerson: ContactsPerson) {
        // make sure the DAO singleton exists
        if (f_2.c == null) {
            f_2.c = f_2(19)
        }
        // Only the row whose _id matches the contact id is removed, and the drop-down stays open.
        MyApplication.dbHelper!!.writableDatabase
            .delete("ContactsPersonTable", "_id = ?", arrayOf(contactsPerson.id.toString()))
    }

    override fun onHidePow() {
        activity.binding.etAccount.dismissDropDown()
    }

    override fun setPopHeight(height: Int) {
        activity.binding.etAccount.dropDownHeight = height
    }
}
