package listener

/** The list's item-click listener. */
typealias OnItemClickListener = com.chad.library.adapter.base.listener.OnItemClickListener
