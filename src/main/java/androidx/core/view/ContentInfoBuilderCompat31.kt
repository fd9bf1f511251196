/*
 * Fills the parent builder's clip b and source c at construction, so c() can build straight away.
 */
package androidx.core.view

import android.content.ClipData

/** The content info builder made from its clip and source at once (the API 31 form). */
class ContentInfoBuilderCompat31(clip: ClipData, source: Int) : f_2() {
    init {
        b = clip
        c = source
    }
}
