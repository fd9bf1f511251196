/*
 * Turns fractional progress into a whole percent: 0.5 becomes 50, and 0.999 becomes 99 because
 * toInt truncates.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.bean.EncDecProgressBean

object ProgressPercentMapper2: (EncDecProgressBean) -> Int {
    override fun invoke(it: EncDecProgressBean): Int = (it.progress * 100).toInt()
}
