package base

/** The app's list adapter whose items are read as Any. */
typealias AppListAdapter = app.base.AppListAdapter<Any>
