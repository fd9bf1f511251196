/*
 * Chooses the first route in onCreate from the stored fingerprint flag. The route is either the
 * lock-screen confirmation through an activity-result launcher, a direct jump to the home screen,
 * or a post to a main-thread handler whose callback does the timed step. The handler, the
 * callbacks and the launcher all hold this activity.
 */
package com.calleza.redfile.activity

import android.app.KeyguardManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.r0_2
import app.callback.CallbackDispatcher
import com.calleza.redfile.R

/**
 * Launcher screen. After a second it opens the guide on the first run and the home screen later
 * (SplashHandlerCallback). With the fingerprint setting on, the device's lock-screen check comes
 * first and its result decides (CallbackDispatcher); without a lock screen to check against, the
 * home screen opens at once.
 */
class SplashActivity : AppCompatActivity() {

    val delayMsg = 1

    val handler = Handler(Looper.getMainLooper(), SplashHandlerCallback(this))

    /**
     * Uses the same default and key as SettingsActivity's fingerprintPref, and is read once when
     * onCreate checks it.
     */
    private val fingerprint: Boolean by r0_2(false, "fingerprint")

    /**
     * Registered while the activity is being constructed, since registerForActivityResult must run
     * before the activity is started.
     */
    @Suppress("UNCHECKED_CAST")
    private val verifyLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        CallbackDispatcher(0, this) as ActivityResultCallback<ActivityResult>
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        if (fingerprint) {
            val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
            val verifyIntent = keyguardManager.createConfirmDeviceCredentialIntent(null, null)
            if (verifyIntent != null) {
                verifyLauncher.launch(verifyIntent)
            } else {
                SplashGotoMainAction(this).invoke()
            }
        } else {
            // Posted rather than run directly, so the runnable starts on the main thread after
            // onCreate returns.
            handler.post(SplashDelayRunnable(this))
        }
    }
}
