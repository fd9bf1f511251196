/*
 * Wraps one ImmersionBar built for the activity. The short methods each change one setting, f()
 * applies them through init(), and the three lifecycle methods forward to the bar, passing the
 * activity's current configuration on a change.
 */
package com.gyf.immersionbar

import android.app.Activity

/**
 * The app's handle on the ImmersionBar of one activity [a], made by BarRetriever: the bar calls under
 * the short names the activities use, and the lifecycle calls of the headless fragment that holds it.
 */
class k_2(@JvmField val a: Activity) {
    private val bar = ImmersionBar(a)

    /** The bar parameters: [Params.a] is the status bar colour. */
    @JvmField
    val k = Params()

    inner class Params {
        // Stored in the bar's params rather than in this class, so a read returns whatever the bar
        // holds.
        var a: Int
            get() = bar.barParams.statusBarColor
            set(value) {
                bar.barParams.statusBarColor = value
            }
    }

    fun o() { bar.transparentStatusBar() }
    fun n() { bar.transparentNavigationBar() }
    fun h() { bar.statusBarDarkFont(true) }
    fun i() { bar.navigationBarDarkIcon(true) }
    fun c(fits: Boolean) { bar.fitsSystemWindows(fits) }
    fun e(barHide: BarHide) { bar.hideBar(barHide) }
    fun f() { bar.init() }

    fun onResume() = bar.onResume()
    fun onDestroy() = bar.onDestroy()
    fun onConfigurationChanged() = bar.onConfigurationChanged(a.resources.configuration)
}
