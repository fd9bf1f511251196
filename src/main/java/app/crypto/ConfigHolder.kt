/*
 * Posts go into one shared PublishProcessor, serialized so that posts from several threads reach
 * subscribers one at a time. Subscribers get only CommonEvents posted after they subscribe.
 */
package app.crypto

import com.calleza.redfile.bean.CommonEvent
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

/** The app's event bus: screens and presenters post CommonEvents and subscribe to them. */
object ConfigHolder {
    private val processor = PublishProcessor.create<Any>().toSerialized()

    fun post(event: CommonEvent<Any>) = processor.onNext(event)

    @Suppress("UNCHECKED_CAST")
    fun toFlowable(): Flowable<CommonEvent<Any>> =
        processor.ofType(CommonEvent::class.java) as Flowable<CommonEvent<Any>>
}
