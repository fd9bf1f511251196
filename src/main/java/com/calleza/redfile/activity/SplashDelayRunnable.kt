/*
 * Posts the splash's delay message to its handler one second later.
 */
package com.calleza.redfile.activity

class SplashDelayRunnable(private val activity: SplashActivity) : Runnable {

    override fun run() {
        activity.handler.sendEmptyMessageDelayed(activity.delayMsg, 1000)
    }
}
