package app.callback

import app.base.AppListAdapter

/** The items of the sheets' app lists, under the name the click handlers read. */
internal val <T> AppListAdapter<T>.e: MutableList<T> get() = data
