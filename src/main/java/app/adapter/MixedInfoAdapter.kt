/*
 * Binds one of two row types, chosen per adapter by viewType: 0 shows an AppInfo's icon and name,
 * and any other value shows a trimmed String.
 */
package app.adapter

import app.base.AppListAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calleza.redfile.bean.AppInfo
import com.calleza.redfile.R

class MixedInfoAdapter(layoutResId: Int, val viewType: Int, data: MutableList<Any>):AppListAdapter<Any>(layoutResId, data) { override fun convert(holder: BaseViewHolder, item: Any) {
  when (viewType) { 0 -> {val item = item as AppInfo; holder.setImageDrawable(R.id.iv_app_icon, item.appIcon); holder.setText(R.id.tv_app_name, item.appName) }
   else -> {val item = item as String; holder.setText(R.id.tv_phone, item.trim()) }}}}
