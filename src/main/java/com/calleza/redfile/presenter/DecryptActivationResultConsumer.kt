/*
 * Handles an activation reply on DecFileStep1Activity through a TimerPresenter. A successful reply
 * stores type, status, start date and end date in the default MMKV instance and shows a success
 * toast. A failed reply shows the message mapped from its error code. The presenter's view must be
 * non-null and a DecFileStep1Activity.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.DecFileStep1Activity
import com.calleza.redfile.bean.BaseEntity
import com.tencent.mmkv.MMKV
import app.crypto.MessageCodes

/**
 * 激活结果返回时执行的操作
 */
class DecryptActivationResultConsumer(private val presenter: TimerPresenter) : (BaseEntity) -> Unit {
    
    override fun invoke(baseEntity: BaseEntity) {
        
        if (baseEntity.isSuccess) {
            // Safe calls let a missing data object or field pass null on to mmkv.encode. The same four
            // keys are written as in ActivationResultConsumer.
            val activeType = baseEntity.data?.get("type")?.asString
            val activeStatus = baseEntity.data?.get("status")?.asString
            // As in the encrypt-side handler, the start date comes from the starDate field.
            val activeStartTime = baseEntity.data?.get("starDate")?.asString
            val activeEndTime = baseEntity.data?.get("endDate")?.asString
            //根据回调获取到的信息来设置
            val mmkv = MMKV.defaultMMKV()
            mmkv.encode("key_active_type", activeType)
            mmkv.encode("key_active_state", activeStatus)
            mmkv.encode("key_active_start_time", activeStartTime)
            mmkv.encode("key_active_end_time", activeEndTime)
            (presenter.view!! as DecFileStep1Activity).showToast("激活试用成功")
        } else {
            (presenter.view!! as DecFileStep1Activity).showToast(MessageCodes.messages[baseEntity.errorCode] as String?)
        }
    }
}
