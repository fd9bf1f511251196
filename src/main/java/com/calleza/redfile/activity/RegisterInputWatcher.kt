/*
 * Recomputes the register screen's button states from the trimmed phone and code inputs on every
 * text change.
 */
package com.calleza.redfile.activity

import android.widget.EditText
import android.widget.TextView
import com.calleza.redfile.widget.FilterEditText

/** 注册页面输入框文本变化监听器 */
class RegisterInputWatcher(private val activity: RegisterActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        val phoneInput = activity.binding.f as FilterEditText
        val codeInput = activity.binding.e as EditText
        val mobile = phoneInput.text!!.toString().trim()
        val code = codeInput.text.toString().trim()
        // While timing is true, only one control is disabled, and the other keeps its previous
        // state.
        if (activity.timing) {
            (activity.binding.h as TextView).setEnabled(false)
        } else {
            // The pattern requires a 1 followed by exactly ten digits, which makes 11 characters,
            // so "12" fails.
            val isValidPhone = mobile.length > 0 && android.support.v4.media.a_2.y("^1\\d{10}$", mobile)
            (activity.binding.h as TextView).setEnabled(isValidPhone)
            // Completeness additionally requires the code to be exactly six characters long.
            val isComplete = mobile.length > 0 && android.support.v4.media.a_2.y("^1\\d{10}$", mobile) && code.length > 0 && code.length == 6
            (activity.binding.g as TextView).setEnabled(isComplete)
        }
    }
}
