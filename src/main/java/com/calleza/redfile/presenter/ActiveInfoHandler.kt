/*
 * Handles an activation-code response for the unlock screen. On success it stores the type, status
 * and both dates in the default MMKV store, then updates the view's unlock state and end time and
 * shows a toast. On failure it shows the message looked up by the error code.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.UnlockActivity
import com.calleza.redfile.bean.BaseEntity
import com.tencent.mmkv.MMKV
import app.crypto.MessageCodes

class ActiveInfoHandler(private val presenter: CompositeDisposablePresenter) : (BaseEntity) -> Unit {
    override fun invoke(entity: BaseEntity) {
        if (entity.isSuccess) {
            val data = entity.data
            val type = data?.get("type")?.asString
            val status = data?.get("status")?.asString
            val startDate = data?.get("starDate")?.asString
            val endDate = data?.get("endDate")?.asString
            val kv = MMKV.defaultMMKV()
            kv.encode("key_active_type", type)
            kv.encode("key_active_state", status)
            kv.encode("key_active_start_time", startDate)
            kv.encode("key_active_end_time", endDate)
            val view = presenter.view!! as UnlockActivity
            // status is asserted non-null, so a success without it throws after the values have
            // already been saved.
            view.setUnlockState(status!!)
            // Type "0" shows a fixed label instead of a date; any other type requires endDate to
            // be present.
            if (type == "0") {
                view.setEndTime("永久")
            } else {
                view.setEndTime(endDate!!)
            }
            view.showToast("授权码使用成功")
        } else {
            val message = MessageCodes.messages[entity.errorCode]
            val view = presenter.view!! as UnlockActivity
            view.showToast(message)
        }
    }
}
