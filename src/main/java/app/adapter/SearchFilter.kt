/*
 * Runs the filtering behind two different lists, picked by the mode that the constructor sets.
 * Mode 0 searches a ContactsPersonAdapter's allContacts and writes the matches back into its
 * displayedPersons. Mode 1 gets a Cursor from a CursorAdapter that is also an i3_2 and hands that
 * Cursor back to the same adapter. As with any android.widget.Filter, performFiltering runs on a
 * worker thread and publishResults runs later on the main thread, so the FilterResults object is
 * the only data passed between them.
 */
package app.adapter

import android.database.Cursor
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Filter
import androidx.appcompat.widget.i3_2
import androidx.cursoradapter.widget.CursorAdapter
import com.calleza.redfile.bean.ContactsPerson
import java.util.Locale

/**
 * Filter with two roles: contact search for [ContactsPersonAdapter] (mode 0)
 * and cursor-backed search suggestions (mode 1).
 */
class SearchFilter private constructor(
    @JvmField val mode: Int,
    @JvmField var source: Any?
) : Filter() {

    /**
     * Mode 1 starts with no source. It must be given a CursorAdapter that is also an i3_2 before
     * use, because each mode 1 branch casts it.
     */
    constructor() : this(1, null)

    constructor(adapter: ContactsPersonAdapter) : this(0, adapter)

    /**
     * Only mode 1 turns a picked result into text, through the i3_2 adapter; mode 0 keeps Filter's
     * default conversion.
     */
    override fun convertResultToString(resultValue: Any?): CharSequence {
        return when (mode) {
            1 -> {
                val adapter = source as CursorAdapter
                val cursor = resultValue as Cursor
                val suggestions = adapter as i3_2
                suggestions.c(cursor)
            }
            else -> super.convertResultToString(resultValue)
        }
    }

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        return when (mode) {
            0 -> {
                val adapter = source as ContactsPersonAdapter
                val contacts = adapter.allContacts
                val results = FilterResults()
                // An empty or null constraint keeps all contacts. Otherwise the match ignores case
                // in the default locale and looks for the keyword anywhere in the name or the
                // phone, so "ann" matches a contact named "Joanna" and "555" matches any phone
                // number containing it.
                if (!TextUtils.isEmpty(constraint)) {
                    val keyword = constraint.toString()
                    val filtered = ArrayList<ContactsPerson>()
                    for (person in contacts) {
                        if (person.name.lowercase(Locale.getDefault()).contains(keyword.lowercase(Locale.getDefault())) ||
                            person.phone.lowercase(Locale.getDefault()).contains(keyword.lowercase(Locale.getDefault()))
                        ) {
                            filtered.add(person)
                        }
                    }
                    results.count = filtered.size
                    results.values = filtered
                } else {
                    results.values = contacts
                    results.count = contacts.size
                }
                results
            }
            else -> {
                val adapter = source as CursorAdapter
                val suggestions = adapter as i3_2
                val search = constraint?.toString() ?: ""
                var cursor: Cursor? = null
                // The query runs only while view l and its window are both visible. Otherwise the
                // cursor stays null and the result is empty, with count 0.
                if (suggestions.l.visibility != View.VISIBLE) {
                    // ignore
                } else if (suggestions.l.windowVisibility != View.VISIBLE) {
                    // ignore
                } else {
                    // Reading count inside the try means a failure while counting is caught as
                    // well. Any RuntimeException is logged and treated as no suggestions.
                    try {
                        cursor = suggestions.g(suggestions.m, search)
                        cursor?.count
                    } catch (e: RuntimeException) {
                        Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e)
                        cursor = null
                    }
                }
                val results = FilterResults()
                if (cursor != null) {
                    results.count = cursor.count
                    results.values = cursor
                } else {
                    results.count = 0
                    results.values = null
                }
                results
            }
        }
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        when (mode) {
            0 -> {
                val adapter = source as ContactsPersonAdapter
                // Old rows are dropped and the list refreshed before the results are checked. An
                // empty result then invalidates the adapter and returns without adding a
                // placeholder, so count becomes 0 and no clear row appears.
                adapter.displayedPersons!!.clear()
                adapter.notifyDataSetChanged()
                if (results == null || results.count <= 0) {
                    adapter.notifyDataSetInvalidated()
                    return
                }
                val persons = results.values as ArrayList<ContactsPerson>
                adapter.displayedPersons!!.addAll(persons)
                // Trailing placeholder row that the adapter shows as the "clear" item
                adapter.displayedPersons!!.add(ContactsPerson(0, "", "", null))
                // Each row counts as 40 dp rounded to pixels. At density 2.0, 5 matches plus the
                // placeholder give 6 × 80 = 480 px; with popupHeight 600 the listener gets -2,
                // while 8 rows (640 px) would get 600 as the cap.
                val height = adapter.displayedPersons!!.size * (40 * adapter.context.resources.displayMetrics.density + 0.5).toInt()
                if (height < adapter.popupHeight) {
                    adapter.popHeightListener.setPopHeight(-2)
                } else {
                    adapter.popHeightListener.setPopHeight(adapter.popupHeight)
                }
                adapter.notifyDataSetChanged()
            }
            else -> {
                val adapter = source as CursorAdapter
                val oldCursor = adapter.cursor
                // Expects a result to be delivered. Null values, or the cursor the adapter already
                // holds, leave the adapter unchanged, so only a new non-null cursor reaches b.
                results!!
                val newCursor = results.values
                if (newCursor != null && newCursor !== oldCursor) {
                    val suggestions = adapter as i3_2
                    val cursor = newCursor as Cursor
                    suggestions.b(cursor)
                }
            }
        }
    }
}
