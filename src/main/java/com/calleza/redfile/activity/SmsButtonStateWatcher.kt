/*
 * Recomputes the SMS login screen's button states on each text change. The input argument is
 * ignored, and both fields are read from the binding.
 */
package com.calleza.redfile.activity

class SmsButtonStateWatcher(private val activity: LoginSmsActivity) : (String) -> Unit {
    override fun invoke(input: String) {
        val phone = activity.binding.etPhone.text!!.trim().toString()
        val smsCode = activity.binding.etCode.text.trim().toString()
        // While the countdown runs, the timer stays disabled and tvSmsLogin is left unchanged.
        if (activity.smsCountingDown) {
            activity.binding.tvTimer.isEnabled = false
        } else {
            // A valid phone is 1 followed by exactly ten digits, checked after trimming.
            val phoneValid = phone.isNotEmpty() && phone.matches(Regex("^1\\d{10}$"))
            activity.binding.tvTimer.isEnabled = phoneValid
            val isFormValid = phone.isNotEmpty() && phone.matches(Regex("^1\\d{10}$")) && smsCode.isNotEmpty() && smsCode.length == 6
            activity.binding.tvSmsLogin.isEnabled = isFormValid
        }
    }
}
