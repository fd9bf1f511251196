package n0

import android.content.Context
import android.database.Cursor
import androidx.cursoradapter.widget.CursorAdapter

/** A cursor adapter that a cursor filter works for: c is its current cursor. */
abstract class b_2(context: Context) : CursorAdapter(context, null, 0), c_2 {
    val c: Cursor?
        get() = cursor
}
