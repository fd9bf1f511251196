package i0

import android.view.View

/** An action performed on a view; b tells whether it was handled. */
interface s_2 {
    fun b(view: View): Boolean
}
