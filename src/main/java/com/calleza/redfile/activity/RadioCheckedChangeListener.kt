/*
 * Reacts to a radio selection according to mode. Mode 0 maps the encryption screen's top_rb_left
 * to encrypt mode 1 and any other id to mode 0. Any other mode sets FeedbackActivity's
 * feedbackFeature from rb_1, rb_2 or rb_3.
 */
package com.calleza.redfile.activity

import android.widget.RadioGroup
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.R

/** RadioGroup 切换监听器，用于加密模式选择和反馈类型选择 */
class RadioCheckedChangeListener(
    private val activity: BaseActivity<*>,
    private val mode: Int
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (mode) {
            0 -> {
                // The cast throws if this listener was built with a different activity type.
                val encActivity = activity as EncFileStep1Activity
                if (checkedId == R.id.top_rb_left) {
                    encActivity.setEncryptMode(1)
                } else {
                    encActivity.setEncryptMode(0)
                }
            }
            else -> {
                val feedbackActivity = activity as FeedbackActivity
                // Ids other than these three leave feedbackFeature unchanged.
                when (checkedId) {
                    R.id.rb_1 -> feedbackActivity.feedbackFeature = feedbackActivity.getString(R.string.feedback_feature)
                    R.id.rb_2 -> feedbackActivity.feedbackFeature = feedbackActivity.getString(R.string.feedback_experience)
                    R.id.rb_3 -> feedbackActivity.feedbackFeature = feedbackActivity.getString(R.string.feedback_bug)
                }
            }
        }
    }
}
