/*
 * Subscription hook requesting Long.MAX_VALUE items, which removes backpressure limits on the
 * upstream.
 */
package com.calleza.redfile.presenter

import org.reactivestreams.Subscription

object RequestUnboundedAction : (Subscription) -> Unit {
    override fun invoke(subscription: Subscription) {
        subscription.request(java.lang.Long.MAX_VALUE)
    }
}
