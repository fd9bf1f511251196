package kotlin.text

/** The app's helper object: Q makes a value that is computed on first use. */
object p_2 {
    /** A value computed on first use (AddFilesEncDecActivity's acctStatus). */
    @JvmStatic
    fun <T> Q(initializer: () -> T): Lazy<T> = lazy(initializer)
}
