package android.support.v4.media

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import java.util.regex.Pattern

/** The app's small text helpers. */
object a_2 {
    /** Whether the pattern is found anywhere in the input. */
    @JvmStatic
    fun y(regex: String, input: CharSequence): Boolean = Pattern.compile(regex).matcher(input).find()

    /** Puts the layout in the dialog as its custom view and returns the view with the id. */
    @JvmStatic
    fun c(layout: Int, dialog: MaterialDialog, owner: MaterialDialog, id: Int): View =
        dialog.customView(layout).getCustomView().findViewById(id)!!
}
