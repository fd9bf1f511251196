/*
 * Recomputes the unregister screen's buttons on each input change; the passed string is ignored
 * and both fields are read again and trimmed.
 */
package com.calleza.redfile.activity

class UnregisterInputWatcher(private val activity: UnregisterActivity) : (String) -> Unit {

    override fun invoke(it: String) {
        val phone = activity.binding.etAccount.text!!.toString().trim()
        val smsCode = activity.binding.etSmsCode.text.toString().trim()
        // While counting down, the next button keeps its previous state.
        if (activity.smsCounting) {
            activity.binding.btnSms.isEnabled = false
        } else {
            // The phone needs 11 digits starting with 1: 13800000000 passes, while 23800000000
            // fails.
            val isPhoneValid = phone.isNotEmpty() && phone.matches("^1\\d{10}$".toRegex())
            activity.binding.btnSms.isEnabled = isPhoneValid
            val isFormFilled = phone.isNotEmpty() && smsCode.isNotEmpty()
            activity.binding.tvNext.isEnabled = isFormFilled
        }
    }
}
