package androidx.emoji2.text

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calleza.redfile.R

/** Title bar with a right icon (part_title_bar_more_white). */
class TitleBarBinding(val ivBack: ImageView, val ivRight: ImageView, val tvTitle: TextView) {
    companion object {
        fun bind(root: View) = TitleBarBinding(
            root.findViewById(R.id.iv_back)!!, root.findViewById(R.id.iv_right)!!, root.findViewById(R.id.tv_title)!!
        )
    }
}
