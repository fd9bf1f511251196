package t2

import com.chad.library.adapter.base.BaseQuickAdapter

/** The list adapter base (BaseQuickAdapter). */
typealias c_2<T, VH> = BaseQuickAdapter<T, VH>
