package com.calleza.redfile.activity

class PwdCheckCallback(private val activity: LoginPwdActivity) : (String) -> Unit {
    /**
     * The text is ignored; any change only triggers onInputChanged.
     */
    override fun invoke(text: String) {
        activity.onInputChanged()
    }
}
