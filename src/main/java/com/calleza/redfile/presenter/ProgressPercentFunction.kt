package com.calleza.redfile.presenter

import com.calleza.redfile.bean.EncDecProgressBean

object ProgressPercentFunction : (EncDecProgressBean) -> Int {

    /**
     * Example: progress 45.6 gives 45, because toInt truncates and does not round.
     */
    override fun invoke(encDecProgressBean: EncDecProgressBean): Int {
        // progress is already a percentage from 0 to 100
        return encDecProgressBean.progress.toInt()
    }
}
