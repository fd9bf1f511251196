package util

import app.crypto.ConfigHolder
import com.calleza.redfile.bean.CommonEvent

/** The event bus under the name the password login posts by. */
object EventBusUtil {
    fun post(event: CommonEvent<Any>) = ConfigHolder.post(event)
}
