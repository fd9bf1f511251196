package androidx.emoji2.text

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calleza.redfile.R

/** Title bar with a right icon (part_title_bar_more_white): c iv_back, d_2 iv_right, e tv_title. */
class TitleBarBinding(val c: ImageView, val d_2: ImageView, val e: TextView) {
    val backIcon get() = c
    val rightIcon get() = d_2
    val titleText get() = e

    companion object {
        fun bind(root: View) = TitleBarBinding(
            root.findViewById(R.id.iv_back)!!, root.findViewById(R.id.iv_right)!!, root.findViewById(R.id.tv_title)!!
        )
    }
}
