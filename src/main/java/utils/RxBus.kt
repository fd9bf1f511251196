package utils

/** The event bus under the name the encrypt screen subscribes by. */
typealias RxBus = util.RxBus
