/*
 * Handles an activation reply on EncFileStep1Activity. On success it copies four fields of the
 * reply's data into the default MMKV store and shows a success toast. On failure it shows the text
 * that MessageCodes.messages gives for the reply's error code. The presenter's view must be set
 * and must be an EncFileStep1Activity, or the cast throws before any toast appears.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.EncFileStep1Activity
import com.calleza.redfile.bean.BaseEntity
import com.tencent.mmkv.MMKV
import app.crypto.MessageCodes

/**
 * 激活结果返回时执行的操作
 */
class ActivationResultConsumer(private val presenter: DelayedPresenter) : (BaseEntity) -> Unit {

    override fun invoke(baseEntity: BaseEntity) {

        if (baseEntity.isSuccess) {
            // Safe calls let a reply with no data or a missing field pass null on to mmkv.encode
            // instead of throwing.
            val activeType = baseEntity.data?.get("type")?.asString
            val activeStatus = baseEntity.data?.get("status")?.asString
            // The reply field is read as starDate and stored under key_active_start_time.
            val activeStartTime = baseEntity.data?.get("starDate")?.asString
            val activeEndTime = baseEntity.data?.get("endDate")?.asString
            //根据回调获取到的信息来设置
            val mmkv = MMKV.defaultMMKV()
            mmkv.encode("key_active_type", activeType)
            mmkv.encode("key_active_state", activeStatus)
            mmkv.encode("key_active_start_time", activeStartTime)
            mmkv.encode("key_active_end_time", activeEndTime)
            (presenter.view!! as EncFileStep1Activity).showToast("激活试用成功")
        } else {
            (presenter.view!! as EncFileStep1Activity).showToast(MessageCodes.messages[baseEntity.errorCode] as String?)
        }
    }
}
