package com.calleza.redfile.presenter

import com.calleza.redfile.bean.EncDecProgressBean

internal object ProgressPercentTransform : (EncDecProgressBean) -> Int {
    /**
     * 1.0 maps to 100. Fractions truncate, so 0.995 gives 99.
     */
    override fun invoke(it: EncDecProgressBean): Int = (it.progress * 100).toInt()
}
