/*
 * Starts AccountServer and the app from its launcher, then walks the first-run path (splash, guide
 * with its agreement dialog, home). For each screen it prints the activity class and saves PNGs.
 * The server port comes from the redfile.port system property, and its address goes into
 * ApiClientHolder.SERVER_PROPERTY before any screen is built. show idles the looper and saves the
 * window, plus any showing dialog. next builds whatever activity the previous one started. The
 * server is stopped in finally even when a step fails.
 */
package com.calleza.redfile

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import app.network.ApiClientHolder
import com.calleza.redfile.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.AccountServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command of README.md (not one of the tests): starts the server stand-in on this machine and the
 * app from its launcher, goes the way a user goes on the first run (splash, guide and its agreement, home),
 * prints which activity is showing and saves a PNG of each screen under target/screens/.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {
    /**
     * Relative to the working folder. The folder is created when the instance is built.
     */
    private val screens = File("target/screens").apply { mkdirs() }
    private var shots = 0

    private fun save(name: String, view: View) {
        // The view must already be laid out, because Bitmap.createBitmap throws when the width or
        // height is 0.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The counter prefixes names so they sort in the order taken, for example
        // "01-SplashActivity.png".
        val file = File(screens, "%02d-%s.png".format(++shots, name))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  saved ${file.path}")
    }

    private fun show(activity: Activity): Activity {
        shadowOf(Looper.getMainLooper()).idle()
        println("Showing: ${activity.javaClass.name}")
        save(activity.javaClass.simpleName, activity.window.decorView)
        // A dialog is saved only while it is showing, with a "-dialog" suffix.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            ?.let { save(activity.javaClass.simpleName + "-dialog", it.window!!.decorView) }
        return activity
    }

    private fun next(from: Activity): Activity {
        // Consumes the started intent and fails with the screen's name if there is none.
        val intent = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} opened no screen")
        // Loads the class named by the intent's component. asSubclass throws if it is not an
        // Activity.
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return show(Robolectric.buildActivity(type, intent).setup().get())
    }

    @Test
    fun start() {
        // Integer.getInteger returns 0 when redfile.port is unset. The port actually used is read
        // back from server.port.
        val server = AccountServer(Integer.getInteger("redfile.port", 0))
        server.start()
        System.setProperty(ApiClientHolder.SERVER_PROPERTY, "http://localhost:${server.port}/")
        println("Server stand-in on http://localhost:${server.port}/")
        // What the user grants when the home screen asks for the storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        try {
            val splash = show(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
            // Two seconds of looper time let the splash screen's delayed start fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            val guide = next(splash)
            // Accepts the agreement dialog if one is showing, then the guide's join button leads
            // to the home screen.
            ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_ok)?.performClick()
            guide.findViewById<View>(R.id.tv_join_app0).performClick()
            next(guide)
        } finally {
            server.stop()
        }
    }
}
