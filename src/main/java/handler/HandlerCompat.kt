/*
 * Builds Handlers that post asynchronous messages, which sync barriers don't hold back, and falls
 * back to a plain Handler when no async route is found; the init block tries this on the main
 * looper and swallows any failure.
 */
package handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object HandlerCompat {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        val mainContext = runCatching { HandlerContext(createHandler(Looper.getMainLooper())) }.getOrNull()
    }

    @JvmStatic
    fun createHandler(looper: Looper): Handler {
        // API 28 and above call createAsync by reflection; older levels try the three-argument
        // constructor with async set to true.
        return if (Build.VERSION.SDK_INT >= 28) {
            val createAsync = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            createAsync.invoke(null, looper) as Handler
        } else {
            try {
                val constructor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                )
                return constructor.newInstance(looper, null, true)
            } catch (ignored: NoSuchMethodException) {
                //出现出现异常 继续使用默认构造器
            }
            Handler(looper)
        }
    }
}
