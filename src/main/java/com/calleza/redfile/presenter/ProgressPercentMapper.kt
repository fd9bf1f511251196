/*
 * Turns fractional progress into a whole percent by truncating, so 0.256 gives 25.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.bean.EncDecProgressBean

object ProgressPercentMapper : (EncDecProgressBean) -> Int {
    override fun invoke(bean: EncDecProgressBean): Int {
        return (bean.progress * 100.0f).toInt()
    }

}
