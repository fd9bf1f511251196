/*
 * Contract over an input content's description, content uri and optional link uri;
 * inputContentInfo holds the platform object, if there is one.
 */
package androidx.core.view.inputmethod

import android.content.ClipDescription
import android.net.Uri

/** The implementation behind an input content info; requestPermission takes read permission on the content. */
interface InputContentInfoCompatImpl {
    val description: ClipDescription
    val inputContentInfo: Any?
    val contentUri: Uri
    fun requestPermission()
    val linkUri: Uri?
}
