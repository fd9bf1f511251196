/*
 * Inflates activity_feedback without a parent and binds its root LinearLayout and three views
 * found by id.
 */
package com.calleza.redfile.databinding

import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.calleza.redfile.R

/** View binding of activity_feedback. */
class ActivityFeedbackBinding(val root: LinearLayout, val etText: EditText, val etPhone: EditText, val rgType: RadioGroup) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityFeedbackBinding {
            val root = inflater.inflate(R.layout.activity_feedback, null, false) as LinearLayout
            // Each !! throws at once if an id is missing, rather than later on first use.
            return ActivityFeedbackBinding(root, root.findViewById(R.id.et_text)!!, root.findViewById(R.id.et_phone)!!, root.findViewById(R.id.rg_type)!!)
        }
    }
}
