/*
 * Builder contract implemented by f_2, which keeps each setting until c() assembles the result.
 */
package androidx.core.view

import android.net.Uri
import android.os.Bundle

/** A content info builder: n sets the link uri, c() builds. */
interface e_2 {
    fun n(uri: Uri?)
    fun setExtras(extras: Bundle?)
    fun c(): ContentInfoCompat
}
