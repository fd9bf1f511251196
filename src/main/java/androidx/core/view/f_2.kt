/*
 * Keeps clip, source, link uri and extras in fields, and hands them to ContentInfoCompat.Builder
 * only when c() is called.
 */
package androidx.core.view

import android.content.ClipData
import android.net.Uri
import android.os.Bundle

/** The content info builder with its fields open: b the clip, c the source. */
open class f_2 : e_2 {
    var b: ClipData? = null
    var c = 0
    private var linkUri: Uri? = null
    private var extras: Bundle? = null

    override fun n(uri: Uri?) {
        linkUri = uri
    }

    override fun setExtras(extras: Bundle?) {
        this.extras = extras
    }

    /**
     * b must be set first; c() throws on a null clip.
     */
    override fun c(): ContentInfoCompat =
        ContentInfoCompat.Builder(b!!, c).setLinkUri(linkUri).setExtras(extras).build()
}
