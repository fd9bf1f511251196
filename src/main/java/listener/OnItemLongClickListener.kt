package listener

/** The home list's listener for clicks on a row's own views (option icon, check box). */
typealias OnItemLongClickListener = com.chad.library.adapter.base.listener.OnItemChildClickListener
