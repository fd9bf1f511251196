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
            // Safe calls let a missing data object or field pass null on to mmkv.d. The same four
            // keys are written as in ActivationResultConsumer.
            val activeType = baseEntity.data?.b("type")?.a()
            val activeStatus = baseEntity.data?.b("status")?.a()
            val activeStartTime = baseEntity.data?.b("starDate")?.a()
            val activeEndTime = baseEntity.data?.b("endDate")?.a()
            //根据回调获取到的信息来设置
            val mmkv = MMKV.b()
            mmkv.d("key_active_type", activeType)
            mmkv.d("key_active_state", activeStatus)
            mmkv.d("key_active_start_time", activeStartTime)
            mmkv.d("key_active_end_time", activeEndTime)
            (presenter.view!! as DecFileStep1Activity).showToast("激活试用成功")
        } else {
            (presenter.view!! as DecFileStep1Activity).showToast(MessageCodes.messages[baseEntity.errorCode] as String?)
        }
    }
}
