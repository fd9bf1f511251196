/*
 * Forwards each emitted EncDecProgressBean straight to the epvProgress view; the presenter's view
 * must be an EncFileStep2Activity, else the cast throws.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.EncFileStep2Activity
import com.calleza.redfile.bean.EncDecProgressBean

/**
 * 更新加密进度
 */
class UpdateEncProgress(private val presenter: AccountPresenter) : Function1<EncDecProgressBean, kotlin.Unit> {
    override fun invoke(bean: EncDecProgressBean) {
        (presenter.view!! as EncFileStep2Activity).binding.epvProgress.setProgress(bean)
    }
}
