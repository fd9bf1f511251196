package utils

import app.crypto.MessageCodes

/** The password digest under the name the set-new-password screen uses. */
object EncodeUtils {
    @JvmStatic
    fun encode(bytes: ByteArray): String = MessageCodes.sha256Hex(bytes)
}
