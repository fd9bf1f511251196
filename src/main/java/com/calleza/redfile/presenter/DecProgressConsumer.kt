/*
 * Pushes each progress bean straight to the EncDecProgressView in the DecFileStep2Activity
 * binding; the presenter's view must be that activity or the cast throws.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.DecFileStep2Activity
import com.calleza.redfile.bean.EncDecProgressBean
import com.calleza.redfile.widget.EncDecProgressView

class DecProgressConsumer(private val presenter: DecFilePresenter) : (EncDecProgressBean) -> Unit {

    override fun invoke(bean: EncDecProgressBean) {
        val pgbDecProress = (presenter.view!! as DecFileStep2Activity).binding.d as EncDecProgressView
        pgbDecProress.setProgress(bean)
    }
}
