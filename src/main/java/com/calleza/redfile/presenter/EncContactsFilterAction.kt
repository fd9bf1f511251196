/*
 * Reacts to the delay tick from DelayedPresenter by checking the entered recipients and then
 * animating the encrypt step-one icon. In mode 1 the matching phone numbers replace the activity's
 * accounts list before the AnimatorCallback tagged 1 takes over. Any other mode goes straight to
 * the animation without touching accounts.
 */
package com.calleza.redfile.presenter

import android.animation.ObjectAnimator
import android.view.animation.LinearInterpolator
import com.calleza.redfile.activity.AnimatorCallback
import com.calleza.redfile.activity.EncFileStep1Activity
import java.util.regex.Pattern

/**
 * In mode 1 collects phones of 1 plus ten digits; with none it re-enables tvGjEnc and skips the
 * animation.
 */
class EncContactsFilterAction(private val presenter: DelayedPresenter) : (Long) -> Unit {
    override fun invoke(aLong: Long) {
        val view = presenter.activity!! as EncFileStep1Activity

        if (view.encryptMode == 1) {
            val dataArray = view.binding.etAccount.objects
            view.accounts = ArrayList()
            dataArray.forEach {
                val phone = it.phone
                // The ^ and $ anchors make the whole phone string match: eleven digits starting
                // with 1 pass, while ten or twelve digits fail.
                val ptnPhone = Pattern.compile("^1\\d{10}\$")
                if (ptnPhone.matcher(phone).find()) {
                    view.accounts!!.add(it.phone)
                }
            }
            // 没有符合格式的手机号码时，恢复按钮可点击并结束
            if (view.accounts == null || view.accounts!!.isEmpty()) {
                view.binding.tvGjEnc.isClickable = true
                return
            }
        }

        val binding = view.binding

        val objectAnimator = ObjectAnimator.ofFloat(binding.fivIcon, "scaleY", 1f, 1.24f, 1f, 0f).apply {
            duration = 300
            repeatCount = 0
            interpolator = LinearInterpolator()
            addListener(AnimatorCallback(view, 1))
        }
        objectAnimator.start()
    }
}
