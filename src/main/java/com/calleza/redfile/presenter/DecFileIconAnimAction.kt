/*
 * Runs on a timer tick and plays a one-shot vertical-scale animation on the decrypt step-one
 * screen's icon, handing completion to an AnimatorCallback tagged 0.
 */
package com.calleza.redfile.presenter

import android.animation.ObjectAnimator
import android.view.animation.LinearInterpolator
import com.calleza.redfile.activity.AnimatorCallback
import com.calleza.redfile.activity.DecFileStep1Activity

class DecFileIconAnimAction(private val presenter: TimerPresenter) : (Long) -> Unit {
    override fun invoke(aLong: Long) {
        val view = presenter.view!! as DecFileStep1Activity

        val binding = view.binding

        // Over 300 ms the scale rises to 1.24, returns to 1 and then collapses to 0, leaving the
        // icon flat at the end.
        val objectAnimator = ObjectAnimator.ofFloat(binding.fivIcon, "scaleY", 1f, 1.24f, 1f, 0f).apply {
            duration = 300
            repeatCount = 0
            interpolator = LinearInterpolator()
            addListener(AnimatorCallback(view, 0))
        }
        objectAnimator.start()
    }
}
