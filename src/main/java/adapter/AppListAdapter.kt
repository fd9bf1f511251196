package adapter

import com.chad.library.adapter.base.BaseQuickAdapter

/** The list adapter as the home screen's click listener receives it. */
typealias AppListAdapter = BaseQuickAdapter<*, *>
