/*
 * Enables the forgot-password next button only when both the trimmed phone and the trimmed SMS
 * code are non-empty; the passed string is ignored.
 */
package com.calleza.redfile.activity

class ForgetPwdSubmitWatcher(private val activity: ForgetPwdActivity) : (String) -> Unit {

    override fun invoke(it: String) {
        val phone = activity.binding.etAccount.text!!.toString().trim()
        val smsCode = activity.binding.etSmsCode.text.toString().trim()
        val isFormFilled = phone.isNotEmpty() && smsCode.isNotEmpty()
        activity.binding.tvNext.isEnabled = isFormFilled
    }
}
