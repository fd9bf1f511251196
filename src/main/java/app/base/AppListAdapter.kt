package app.base

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The app's list adapter over BaseQuickAdapter; a mutable list given here is the adapter's data
 * itself. The one-letter members are the names the app's code calls BaseQuickAdapter's by.
 */
abstract class AppListAdapter<T>(layoutResId: Int, data: List<T>) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data as? MutableList<T> ?: ArrayList(data)) {
    /** The items; a subclass may read them as its own item type. */
    open val e: MutableList<out T> get() = data

    fun p(list: Collection<T>?) = setList(list)

    fun setData(list: Collection<T>?) = setList(list)

    fun setItems(list: Collection<T>?) = setList(list)

    fun l(view: View) = addFooterView(view)
}
