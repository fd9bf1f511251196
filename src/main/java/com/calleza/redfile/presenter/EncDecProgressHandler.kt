/*
 * Forwards each progress bean to the epvProgress view of EncFileStep2Activity. The presenter's
 * view must be that activity, or the cast throws.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.EncFileStep2Activity
import com.calleza.redfile.bean.EncDecProgressBean

class EncDecProgressHandler(private val presenter: AccountPresenter) : (EncDecProgressBean) -> Unit {

    override fun invoke(progressBean: EncDecProgressBean) {
        (presenter.view!! as EncFileStep2Activity).binding.epvProgress.setProgress(progressBean)
    }
}
