package baseadapter

/** Any of the app's list adapters. */
typealias AppListAdapter = app.base.AppListAdapter<*>
