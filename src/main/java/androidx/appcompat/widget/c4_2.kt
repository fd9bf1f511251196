/*
 * Both constructors fill all seven fields, so code holding this binding can read root, b, d, e, f,
 * g and h the same way whichever screen built it. The trailing kind parameter only gives the
 * register form a signature of its own.
 */
package androidx.appcompat.widget

import android.view.View
import android.widget.LinearLayout

/**
 * The app's merged view binding of two screens: activity_file_dec_step2 (no kind) and
 * activity_register (kind 3). Fields: b the type/agreement text, d the progress view/agreement box,
 * e the file icon/code input, f the file name/phone input, g the size text/next button, h the
 * open/timer button.
 */
class c4_2 {
    /**
     * Every field is a non-null val fixed at construction.
     */
    val root: LinearLayout
    val b: View
    val d: View
    val e: View
    val f: View
    val g: View
    val h: View

    /** activity_file_dec_step2: epv_progress, fiv_icon, tv_enc_type, tv_file_name, tv_file_size, tv_open. */
    constructor(root: LinearLayout, epvProgress: View, fivIcon: View, tvEncType: View, tvFileName: View, tvFileSize: View, tvOpen: View) {
        this.root = root
        b = tvEncType
        d = epvProgress
        e = fivIcon
        f = tvFileName
        g = tvFileSize
        h = tvOpen
    }

    /** activity_register (kind 3): cb_agreement, et_code, et_phone, tv_agreement, tv_next, tv_timer. */
    constructor(root: LinearLayout, cbAgreement: View, etCode: View, etPhone: View, tvAgreement: View, tvNext: View, tvTimer: View, kind: Int) {
        this.root = root
        b = tvAgreement
        d = cbAgreement
        e = etCode
        f = etPhone
        g = tvNext
        h = tvTimer
    }
}
