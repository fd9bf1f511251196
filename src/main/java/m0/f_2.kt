package m0

import android.content.ClipDescription
import android.net.Uri

/**
 * The implementation behind an input content info: a() its description, e() its content uri, h() its
 * link uri, c() the platform object it wraps, f() takes read permission on the content.
 */
interface f_2 {
    fun a(): ClipDescription
    fun c(): Any?
    fun e(): Uri
    fun f()
    fun h(): Uri?
}
