/*
 * Reacts to events sent to EncFileStep1Activity; only event id 10001 is handled, and any other id
 * is ignored.
 */
package com.calleza.redfile.presenter

import android.content.Intent
import com.calleza.redfile.activity.EncFileStep1Activity
import com.calleza.redfile.activity.MainActivity
import com.calleza.redfile.bean.CommonEvent

class EncFileEventConsumer(private val presenter: DelayedPresenter) : (CommonEvent<*>) -> Unit {
    
    override fun invoke(event: CommonEvent<*>) {
        when (event.eventId) {
            10001 -> {
                // 清空任务栈并回到主页
                val activity = presenter.view!! as EncFileStep1Activity
                val intent = Intent(activity, MainActivity::class.java)
                // NEW_TASK together with CLEAR_TASK empties the current task so MainActivity
                // starts as its only activity; finish then closes this screen.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
                activity.finish()
            }
        }
    }
}
