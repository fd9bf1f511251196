package app.crypto

/** The event bus under the name the drawer menu subscribes by. */
typealias TokenListener = ConfigHolder
