/*
 * Handles the splash delay message by sending the first launch to the guide screen and later
 * launches to the main screen, then finishing the splash.
 */
package com.calleza.redfile.activity

import android.content.Intent
import android.os.Handler
import android.os.Message
import app.crypto.ToastHolder

class SplashHandlerCallback(private val activity: SplashActivity) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == activity.delayMsg) {
            // A missing key counts as the first launch.
            val isFirstIn = ToastHolder.getInstance().prefs!!.getBoolean("isFirstIn", true)
            if (isFirstIn) {
                val intent = Intent(activity, GuidActivity::class.java)
                activity.startActivity(intent)
                ToastHolder.getInstance().editor!!.putBoolean("isFirstIn", false).apply()
            } else {
                val intent = Intent(activity, MainActivity::class.java)
                activity.startActivity(intent)
            }
            activity.finish()
            return true
        } else {
            // Returning false lets the Handler's own handleMessage process other messages.
            return false
        }
    }

}
