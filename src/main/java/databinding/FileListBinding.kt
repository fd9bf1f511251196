package databinding

import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The views of fragment_add_local. */
class FileListBinding(
    val root: LinearLayout,
    val llNoFile: LinearLayout,
    val llSearchBar: LinearLayout,
    val ivNoFile: ImageView,
    val ivSearch: ImageView,
    val rlControlBar: RelativeLayout,
    val rlvContent: RecyclerView,
    val rlvNavigationBar: RecyclerView,
    val tvCancle: TextView,
    val tvDiskType: TextView,
    val tvSortType: TextView,
    val tvSearch: EditText
) {
    // Other names the listeners and presenters read them by.
    val diskTypeText get() = tvDiskType
    val llEmpty get() = llNoFile
    val emptyLayout get() = llNoFile
    val ivEmpty get() = ivNoFile
    val emptyImage get() = ivNoFile
    val recyclerView get() = rlvContent
}
