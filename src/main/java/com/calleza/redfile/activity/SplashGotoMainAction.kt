/*
 * Opens MainActivity and finishes the splash so that Back does not return to it.
 */
package com.calleza.redfile.activity

import android.content.Intent

class SplashGotoMainAction(private val activity: SplashActivity) : () -> Unit {

    override fun invoke() {
        val intent = Intent(activity, MainActivity::class.java)
        activity.startActivity(intent)
        activity.finish()
    }

}
