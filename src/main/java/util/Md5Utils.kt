package util

import java.security.MessageDigest

/** MD5 of a text's UTF-8 bytes as lower-case hex, the key hash kept in a red-file header. */
object Md5Utils {
    /**
     * Each byte becomes two hex digits, so the result is always 32 characters; e.g. the byte 0x0a
     * becomes 0a.
     */
    @JvmStatic
    fun getMD5Code(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
