/*
 * Holds the activity only to pass it to the class-level refreshSubmitButton, the same call that
 * OldPwdChangedCallback makes.
 */
package com.calleza.redfile.activity

/** 修改密码页面输入框文本变化回调 */
class NewPwdChangedCallback(private val activity: ModifyPwdActivity) : (String) -> Unit {
    /**
     * The text is ignored. The submit button state is recomputed from both password fields.
     */
    override fun invoke(it: String) {
        ModifyPwdActivity.refreshSubmitButton(activity)
    }
}
