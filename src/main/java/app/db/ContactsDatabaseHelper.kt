/*
 * SQLiteOpenHelper for the recipients table. onCreate makes the table only when the database file
 * is first created. onUpgrade is empty, so a higher version number leaves the existing table and
 * rows untouched.
 */
package app.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The local database of the recipients picked from the contacts (table ContactsPersonTable). */
class ContactsDatabaseHelper(
    context: Context,
    name: String,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int
) : SQLiteOpenHelper(context, name, factory, version) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE ContactsPersonTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT, phone TEXT, time INTEGER)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
