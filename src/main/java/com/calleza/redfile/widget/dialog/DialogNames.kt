package com.calleza.redfile.widget.dialog

import app.base.AppListAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

/** The click listener of the home options sheet's rows. */
typealias HomeOptionClickListener = OptionClickListener

/** The click listener of the result options sheet's rows. */
typealias ResultOptionClickListener = SecondaryOptionClickListener

/** The open-with sheet's load error handler. */
val LoadErrorHandler = ErrorPrinter

var AppListAdapter<*>.onItemClickListener: OnItemClickListener?
    get() = getOnItemClickListener()
    set(value) = setOnItemClickListener(value)
