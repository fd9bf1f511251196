/*
 * On each global layout pass, schedules a PostedViewTask on the decor view 300 ms later, using
 * task type 3 for DecFileStep1Activity in mode 0 and type 4 for EncFileStep1Activity otherwise.
 */
package com.calleza.redfile.activity

import android.view.View
import android.view.ViewTreeObserver
import com.calleza.redfile.base.BaseActivity

class DecorLayoutListener(private val decorView: View,
                          private val owner: BaseActivity<*>,
                          private val mode: Int)
    : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (mode) {
            0 -> {
                decorView.postDelayed(
                    app.callback.PostedViewTask(owner as DecFileStep1Activity, 3, decorView), 300)
            }

            else -> {
                // Here the view comes first and the activity last, the reverse of the argument
                // order in the mode 0 call.
                decorView.postDelayed(
                    app.callback.PostedViewTask(decorView, 4, owner as EncFileStep1Activity), 300)
            }
        }
    }

}
