/*
 * Requests Long.MAX_VALUE items on subscribe, which Reactive Streams treats as unbounded demand.
 */
package com.calleza.redfile.presenter

import org.reactivestreams.Subscription

object RequestAllConsumer : (Subscription) -> Unit {

    override fun invoke(subscription: Subscription) {
        subscription.request(Long.MAX_VALUE)
    }
}
