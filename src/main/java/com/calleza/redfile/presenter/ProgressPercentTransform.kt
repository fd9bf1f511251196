package com.calleza.redfile.presenter

import com.calleza.redfile.bean.EncDecProgressBean

internal object ProgressPercentTransform : (EncDecProgressBean) -> Int {
    /**
     * progress is already a percentage: 100.0 maps to 100. Fractions truncate, so 99.5 gives 99.
     */
    override fun invoke(it: EncDecProgressBean): Int = it.progress.toInt()
}
