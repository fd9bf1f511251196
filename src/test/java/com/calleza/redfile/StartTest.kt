/*
 * Robolectric tests of the start path: SplashActivity finishes after one second and hands off to
 * the guide on a first run and to MainActivity afterwards. The guide also shows an agreement
 * dialog, and cancelling that dialog finishes the guide. Started screens are read from the
 * recorded intents and built by hand. The main looper is advanced explicitly so that delayed posts
 * run.
 */
package com.calleza.redfile

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import com.calleza.redfile.activity.GuidActivity
import com.calleza.redfile.activity.MainActivity
import com.calleza.redfile.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The start: splash, then the guide with its agreement on the first run, the home screen later. */
@RunWith(AppTestRunner::class)
class StartTest {

    @Before
    fun grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** Starts the launcher, waits out its second and returns the screen it opened. */
    private fun launch(): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Runs the main-looper tasks due within one second, which includes the splash's delayed
        // hand-off; the splash is then expected to be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun firstRunShowsGuideThenHomeAndLaterRunsGoHome() {
        val guideIntent = launch()
        assertEquals(GuidActivity::class.java.name, guideIntent.component!!.className)
        val guide = Robolectric.buildActivity(GuidActivity::class.java, guideIntent).setup().get()
        // The guide pager is expected to have four steps.
        assertEquals(4, guide.binding.vpStep.adapter!!.count)
        val agreement = ShadowDialog.getLatestDialog()
        assertTrue(agreement.isShowing)
        // The agreement is accepted before tv_join_app0 is tapped.
        agreement.findViewById<View>(R.id.tv_ok).performClick()
        guide.binding.tvJoinApp0.performClick()
        val homeIntent = shadowOf(guide).nextStartedActivity
        assertEquals(MainActivity::class.java.name, homeIntent.component!!.className)
        assertTrue(guide.isFinishing)
        Robolectric.buildActivity(MainActivity::class.java, homeIntent).setup()
        // Runs the home's pending main-looper work before the second launch.
        shadowOf(Looper.getMainLooper()).idle()

        // The second launch in the same test goes straight home, so the first run leaves its mark
        // in stored state.
        assertEquals(MainActivity::class.java.name, launch().component!!.className)
    }

    @Test
    fun cancellingTheAgreementClosesTheApp() {
        val guide = Robolectric.buildActivity(GuidActivity::class.java).setup().get()
        // tv_cancle is the dialog's cancel view, and tapping it finishes the guide.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancle).performClick()
        assertTrue(guide.isFinishing)
    }
}
