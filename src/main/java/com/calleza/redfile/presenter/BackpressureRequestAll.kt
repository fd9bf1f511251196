/*
 * Requests an unbounded number of items from a subscription, so the upstream never waits for
 * demand.
 */
package com.calleza.redfile.presenter

import org.reactivestreams.Subscription

object BackpressureRequestAll : (Subscription) -> Unit {
    override fun invoke(d: Subscription) {
        d.request(Long.MAX_VALUE)
    }

}
