package mvp

/**
 * Base of the app's presenters. Each presenter frees its subscriptions in one of these teardown
 * methods, named differently from screen to screen.
 */
interface BasePresenter {
    fun onDestroy() {}
    fun clear() {}
    fun dispose() {}
    fun clearDisposables() {}
}
