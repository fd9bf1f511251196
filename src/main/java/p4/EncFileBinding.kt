package p4

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.calleza.redfile.R
import com.calleza.redfile.widget.EncDecProgressView
import com.calleza.redfile.widget.MarqueeTextView
import com.calleza.redfile.widget.fileicon.FileIcon168View

/** View binding of activity_file_enc_step2. */
class EncFileBinding(
    val root: View,
    val fileIcon: FileIcon168View,
    val progressView: EncDecProgressView,
    val fileNameText: MarqueeTextView,
    val fileSizeText: TextView,
    val encTypeText: TextView,
    val receiverText: TextView,
    val accountText: TextView,
    val seeMoreText: TextView,
    val shareText: TextView
) {
    val tvFileSize get() = fileSizeText
    val tvFileName get() = fileNameText
    val fileIconView get() = fileIcon
    val nameText get() = fileNameText
    val sizeText get() = fileSizeText
    val actionButton get() = shareText

    companion object {
        fun inflate(inflater: LayoutInflater): EncFileBinding {
            val root = inflater.inflate(R.layout.activity_file_enc_step2, null, false)
            return EncFileBinding(
                root, root.findViewById<FileIcon168View>(R.id.fiv_icon)!!,
                root.findViewById<EncDecProgressView>(R.id.epv_progress)!!,
                root.findViewById<MarqueeTextView>(R.id.tv_file_name)!!, root.findViewById<TextView>(R.id.tv_file_size)!!,
                root.findViewById<TextView>(R.id.tv_enc_type)!!, root.findViewById<TextView>(R.id.tv_receiver)!!,
                root.findViewById<TextView>(R.id.tv_account)!!, root.findViewById<TextView>(R.id.tv_see_more)!!,
                root.findViewById<TextView>(R.id.tv_share)!!
            )
        }
    }
}
