package com.bumptech.glide

/** The app's text-to-bytes helper for the key device calls: the UTF-8 bytes of a string. */
object c_2 {
    @JvmStatic
    fun d(text: String): ByteArray = text.toByteArray(Charsets.UTF_8)
}
