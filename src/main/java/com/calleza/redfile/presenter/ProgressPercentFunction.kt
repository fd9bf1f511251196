package com.calleza.redfile.presenter

import com.calleza.redfile.bean.EncDecProgressBean

object ProgressPercentFunction : (EncDecProgressBean) -> Int {

    /**
     * Example: progress 0.456 gives 45, because toInt truncates and does not round.
     */
    override fun invoke(encDecProgressBean: EncDecProgressBean): Int {
        //此时progress已经是0到1的float值了
        return (100 * encDecProgressBean.progress).toInt()
    }
}
