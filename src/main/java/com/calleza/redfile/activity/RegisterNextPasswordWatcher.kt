/*
 * On each text change, submit is enabled only when the trimmed password is 8 to 32 non-whitespace
 * characters long.
 */
package com.calleza.redfile.activity

/** 注册下一步页面密码输入框监听器 */
class RegisterNextPasswordWatcher(private val activity: RegisterNextActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        val password = activity.binding.passwordInput.text.toString().trim()
        val isValid = password.length > 0 && android.support.v4.media.a_2.y("^[\\S]{8,32}$", password)
        activity.binding.submitButton.setEnabled(isValid)
    }
}
