package t1

import android.content.Context
import com.afollestad.materialdialogs.utils.MDUtil

/** Colour lookups of the dialogs: b resolves a colour resource or theme attribute. */
object b_2 {
    fun b(context: Context, res: Int?, attr: Int?, fallback: (() -> Int)?): Int =
        MDUtil.resolveColor(context, res, attr, fallback)
}
