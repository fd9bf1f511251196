/*
 * Stores recipients in ContactsPersonTable through MyApplication.dbHelper, which must be set
 * before any call. queryRecords maps each row to a ContactsPerson; insertPerson replaces any row
 * with the same phone.
 */
package com.calleza.redfile.db

import android.content.ContentValues
import com.calleza.redfile.MyApplication
import com.calleza.redfile.bean.ContactsPerson

/** Reads and writes the saved recipients (ContactsPersonTable of MyApplication.dbHelper). */
class RedFileDao {
    companion object {
        /**
         * Starts null; nothing in this class assigns it.
         */
        var instance: RedFileDao? = null
    }

    /** The saved recipients, newest first. */
    fun queryRecords(): ArrayList<ContactsPerson> {
        val persons = ArrayList<ContactsPerson>()
        // use closes the cursor even if a row read throws; an empty table yields an empty list.
        MyApplication.dbHelper!!.readableDatabase
            .query("ContactsPersonTable", null, null, null, null, null, "time DESC").use { cursor ->
                while (cursor.moveToNext()) {
                    // Null name or phone columns become empty strings.
                    persons.add(
                        ContactsPerson(
                            cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("name")) ?: "",
                            cursor.getString(cursor.getColumnIndexOrThrow("phone")) ?: "",
                            cursor.getLong(cursor.getColumnIndexOrThrow("time"))
                        )
                    )
                }
            }
        return persons
    }

    /**
     * Saves a recipient; a phone saved before is replaced, so each phone is kept once. Saved again
     * without a name, it keeps the name it was saved with.
     */
    fun insertPerson(person: ContactsPerson) {
        val db = MyApplication.dbHelper!!.writableDatabase
        // The old name is read before the delete below, since the delete would lose it.
        val savedName = db.query("ContactsPersonTable", arrayOf("name"), "phone = ?", arrayOf(person.phone), null, null, null)
            .use { if (it.moveToFirst()) it.getString(0) else null }
        db.delete("ContactsPersonTable", "phone = ?", arrayOf(person.phone))
        val values = ContentValues()
        // Example: saved as Ann with phone 123, then saved again with an empty name, the row keeps
        // Ann; a non-empty name replaces it.
        values.put("name", person.name.ifEmpty { savedName ?: "" })
        values.put("phone", person.phone)
        values.put("time", person.time)
        db.insert("ContactsPersonTable", null, values)
    }
}
