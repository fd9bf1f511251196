/*
 * A CursorAdapter started with no cursor. A subclass supplies the suggestion query in g, while c
 * and b expose the adapter's own string conversion and cursor change.
 */
package androidx.appcompat.widget

import android.app.SearchableInfo
import android.content.Context
import android.database.Cursor
import android.view.View
import androidx.cursoradapter.widget.CursorAdapter

/**
 * The search suggestions adapter SearchFilter mode 1 filters for: l its search view, m its
 * searchable info; c(cursor) gives a row as text, b(cursor) takes a new cursor.
 */
abstract class i3_2(context: Context) : CursorAdapter(context, null, 0) {
    lateinit var l: View
    var m: SearchableInfo? = null

    /** Queries the suggestions that [searchable] offers for [query]. */
    abstract fun g(searchable: SearchableInfo?, query: String): Cursor?

    fun c(cursor: Cursor): CharSequence = convertToString(cursor)

    /**
     * changeCursor closes the cursor it replaces.
     */
    fun b(cursor: Cursor?) = changeCursor(cursor)
}
