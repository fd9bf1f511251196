/*
 * Pushes each EncDecProgressBean into the EncDecProgressView.setProgress of the presenter's view,
 * which must be a DecFileStep2Activity or the cast throws.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.DecFileStep2Activity
import com.calleza.redfile.bean.EncDecProgressBean
import com.calleza.redfile.widget.EncDecProgressView

internal class ProgressBinder(private val presenter: DecFilePresenter) : (EncDecProgressBean) -> Unit {
    override fun invoke(bizzData: EncDecProgressBean) {
        ((presenter.view!! as DecFileStep2Activity).binding.d as EncDecProgressView).setProgress(bizzData)
    }
}
