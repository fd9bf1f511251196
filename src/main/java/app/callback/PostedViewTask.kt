/*
 * Runnable whose behaviour is chosen by kind. target and arg are cast to the types that kind
 * needs, and other kinds do nothing.
 */
package app.callback

import android.graphics.Rect
import android.view.View
import com.calleza.redfile.activity.EncFileStep1Activity
import com.calleza.redfile.widget.multiphone.TokenCompleteTextView

/**
 * The app's posted tasks: kind 4 re-filters the recipients when the keyboard is up (target the
 * decor view, arg the encrypt step-1 screen), kind 5 removes a token (target the token view).
 */
class PostedViewTask(private val target: Any, private val kind: Int, private val arg: Any) : Runnable {
    override fun run() {
        when (kind) {
            4 -> {
                val decorView = target as View
                val r = Rect()
                decorView.getWindowVisibleDisplayFrame(r)
                val screenHeight = decorView.rootView.height
                // The keyboard counts as open when the visible frame ends more than 15% above the
                // root's bottom: a height of 2000 with a bottom of 1600 leaves 400, which is above
                // 300.
                if (screenHeight - r.bottom > screenHeight * 0.15) {
                    val etAccount = (arg as EncFileStep1Activity).binding.etAccount
                    // Calls the watcher directly with the current text, so it reruns without the
                    // field being edited.
                    etAccount.textWatcher.onTextChanged(etAccount.text, 0, 0, 0)
                }
            }
            5 -> (target as TokenCompleteTextView<*>).removeObjectSync(arg)
        }
    }
}
