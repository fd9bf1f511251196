/*
 * Enables tvSmsLogin only for a trimmed phone of 1 plus ten digits and a six-character code.
 * Unlike SmsButtonStateWatcher, it ignores the countdown.
 */
package com.calleza.redfile.activity

class SmsSubmitStateWatcher(private val activity: LoginSmsActivity) : (String) -> Unit {
    override fun invoke(input: String) {
        val phone = activity.binding.etPhone.text!!.trim().toString()
        val smsCode = activity.binding.etCode.text.trim().toString()
        val isFormValid = phone.isNotEmpty() && phone.matches(Regex("^1\\d{10}$")) && smsCode.isNotEmpty() && smsCode.length == 6
        activity.binding.tvSmsLogin.isEnabled = isFormValid
    }
}
