package app.base

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The app's list adapter over BaseQuickAdapter; a mutable list given here is the adapter's data
 * itself.
 */
abstract class AppListAdapter<T>(layoutResId: Int, data: List<T>) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data as? MutableList<T> ?: ArrayList(data))
