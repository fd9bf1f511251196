/*
 * Every teardown method has an empty default, so a presenter overrides just the one it uses, and
 * onDestroy still runs it, in the order clear, dispose, clearDisposables.
 */
package mvp

/**
 * Base of the app's presenters. Each presenter frees its subscriptions in one of these teardown
 * methods, named differently from screen to screen; the screen bases call onDestroy, which by
 * default runs the other three.
 */
interface BasePresenter {
    fun onDestroy() {
        clear()
        dispose()
        clearDisposables()
    }
    fun clear() {}
    fun dispose() {}
    fun clearDisposables() {}
}
