/*
 * Handles the activation-status response for the unlock screen. On success it stores type, status,
 * start and end dates in the default MMKV store and shows status and end time on the
 * UnlockActivity. Otherwise it shows text looked up by error code. The presenter's view must be an
 * UnlockActivity.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.UnlockActivity
import com.calleza.redfile.bean.BaseEntity
import com.tencent.mmkv.MMKV
import app.crypto.MessageCodes

class ActiveStatusHandler(
    private val presenter: CompositeDisposablePresenter
) : (BaseEntity) -> Unit {
    override fun invoke(baseEntity: BaseEntity) {
        if (baseEntity.isSuccess) {
            // If data or a field in it is missing, the value read here is null.
            val type = baseEntity.data?.get("type")?.asString
            val status = baseEntity.data?.get("status")?.asString
            val starDate = baseEntity.data?.get("starDate")?.asString
            val endDate = baseEntity.data?.get("endDate")?.asString
            MMKV.defaultMMKV().apply {
                encode("key_active_type", type)
                encode("key_active_state", status)
                encode("key_active_start_time", starDate)
                encode("key_active_end_time", endDate)
            }

            val activity = presenter.view!! as UnlockActivity
            // Throws if the response had no status field.
            activity.setUnlockState(status!!)
            // Type "0" shows a fixed label and never reads endDate. Any other type requires
            // endDate, or it throws.
            if (type == "0") {
                activity.setEndTime("永久")
            } else {
                activity.setEndTime(endDate!!)
            }
        } else {
            val errorMessage = MessageCodes.messages[baseEntity.errorCode]
            (presenter.view!! as UnlockActivity).showToast(errorMessage)
        }
    }
}
