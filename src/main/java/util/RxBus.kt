package util

import app.crypto.ConfigHolder

/** The event bus (ConfigHolder) under the name the home and SMS login screens subscribe by. */
object RxBus {
    val instance get() = RxBus

    fun toFlowable() = ConfigHolder.toFlowable()

    fun observeConfig() = ConfigHolder.observeConfig()
}
