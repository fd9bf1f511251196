/*
 * Requests Long.MAX_VALUE items from a subscription, which lifts the backpressure limit on the
 * upstream.
 */
package com.calleza.redfile.presenter

import org.reactivestreams.Subscription

object BackpressureRequester : (Subscription) -> Unit {

    override fun invoke(d: Subscription) {
        d.request(Long.MAX_VALUE)
    }
}
