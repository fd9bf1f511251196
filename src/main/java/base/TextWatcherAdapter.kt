/*
 * Only afterTextChanged forwards, and it passes the whole text, so the callback runs once per edit
 * and never sees the changed range.
 */
package base

import android.text.Editable
import android.text.TextWatcher

/** Hands the text to the callback after every change; every kind does the same. */
class TextWatcherAdapter(private val callback: (String) -> Unit, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // A null Editable is passed on as the string "null".
        callback(s.toString())
    }
}
