/*
 * Polls a condition while driving Robolectric's paused main looper, so tests can wait on work that
 * background threads post back to it.
 */
package com.calleza.redfile

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Runs the main looper until [done] holds, or fails naming [what]. */
fun await(what: String, done: () -> Boolean) = awaitLooper(what, Duration.ZERO, 200, done)

/** As [await], moving the looper's clock on by 100 ms each round, for work behind delays and timers. */
fun awaitTimed(what: String, rounds: Int = 200, done: () -> Boolean) = awaitLooper(what, Duration.ofMillis(100), rounds, done)

fun awaitToast(text: String) = await("toast $text") { ShadowToast.getTextOfLatestToast() == text }

private fun awaitLooper(what: String, step: Duration, rounds: Int, done: () -> Boolean) {
    // Each round idles the looper by [step] and then checks. The 20 ms sleep gives background
    // threads real time, so 200 rounds wait at least about 4 s, and awaitTimed advances the clock
    // by up to 20 s.
    repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idleFor(step)
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out waiting for $what")
}
