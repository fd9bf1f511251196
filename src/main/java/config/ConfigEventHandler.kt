/*
 * A Consumer that accepts every CommonEvent and ignores it; as an object, one instance serves
 * every subscription.
 */
package config

import com.calleza.redfile.bean.CommonEvent
import io.reactivex.functions.Consumer

/** The application's own subscriber on the event bus, held for the whole life of the process. */
object ConfigEventHandler : Consumer<CommonEvent<Any>> {
    override fun accept(event: CommonEvent<Any>) {
        // Screens react to the events themselves; the application only keeps the bus subscribed.
    }
}
