package util

import app.crypto.ConfigHolder

/** The event bus (ConfigHolder) under the name the home, encrypt and SMS login screens subscribe by. */
object RxBus {
    fun toFlowable() = ConfigHolder.toFlowable()

    fun observeConfig() = ConfigHolder.toFlowable()
}
