package v4

import android.content.ClipData

/** The content info builder made from its clip and source at once (the API 31 form). */
class a_2(clip: ClipData, source: Int) : androidx.core.view.f_2() {
    init {
        b = clip
        c = source
    }
}
