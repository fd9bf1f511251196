/*
 * Shows each path string of a navigation bar as one label. The item equal to currentPath gets a
 * fixed name instead: "本地" for the external storage root, "Redfile" when it equals
 * MyApplication.uidValue, and "SD卡" for any other path. Every other item shows its full string.
 */
package app.adapter

import android.os.Environment
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calleza.redfile.MyApplication
import com.calleza.redfile.R
import app.base.AppListAdapter

class NavigationBarAdapter(list: ArrayList<String>) : AppListAdapter<String>(R.layout.item_navigation_bar, list) {

    var currentPath: String = ""

    override fun convert(holder: BaseViewHolder, item: String) {
        if (item == currentPath) {
            if (currentPath == Environment.getExternalStorageDirectory().absolutePath) {
                holder.setText(R.id.tv_text, "本地")
            } else if (currentPath == MyApplication.uidValue) {
                holder.setText(R.id.tv_text, "Redfile")
            } else {
                holder.setText(R.id.tv_text, "SD卡")
            }
        } else {
            holder.setText(R.id.tv_text, item)
        }
    }
}
