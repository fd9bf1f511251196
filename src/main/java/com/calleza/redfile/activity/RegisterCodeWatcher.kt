/*
 * A (String) -> Unit for a text watcher whose only state is the activity reference it calls into.
 */
package com.calleza.redfile.activity

/** 注册页面输入框文本变化回调 */
class RegisterCodeWatcher(private val activity: RegisterActivity) : (String) -> Unit {
    /**
     * The text is ignored. The button state is recomputed from the activity's own fields.
     */
    override fun invoke(it: String) {
        activity.updateNextButton()
    }
}
