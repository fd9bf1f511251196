/*
 * Keeps the login activity referenced for as long as the watcher holding this callback lives.
 */
package com.calleza.redfile.activity

class PhoneInputCallback(private val activity: LoginPwdActivity) : (String) -> Unit {
    /**
     * The text is ignored; any change only triggers updateLoginButton.
     */
    override fun invoke(text: String) {
        activity.updateLoginButton()
    }
}
