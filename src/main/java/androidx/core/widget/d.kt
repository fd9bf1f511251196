package androidx.core.widget

/** Shows (kind 2) or hides (any other kind) a loading bar when posted. */
class d(private val bar: ContentLoadingProgressBar, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 2) bar.show() else bar.hide()
    }
}
