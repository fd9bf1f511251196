package com.calleza.redfile.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.callback.CallbackDispatcher
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader

// The one-letter names the add-files tabs call library members by; the tabs only set the flags.

fun BaseQuickAdapter.Companion.l(adapter: BaseQuickAdapter<*, *>, view: View) = adapter.addFooterView(view)

fun RecyclerView.j0(position: Int) = scrollToPosition(position)

fun SmartRefreshLayout.w(header: RefreshHeader) = setRefreshHeader(header)

var SmartRefreshLayout.B: Boolean
    get() = true
    set(value) { setEnableRefresh(value) }

/** Load-more was set by hand; setEnableLoadMore (C) records that itself. */
var SmartRefreshLayout.V: Boolean
    get() = true
    set(value) {}

var SmartRefreshLayout.C: Boolean
    get() = false
    set(value) { setEnableLoadMore(value) }

var SmartRefreshLayout.W: CallbackDispatcher?
    get() = null
    set(value) { setOnRefreshListener { value!!.onFilesSelected(it) } }
