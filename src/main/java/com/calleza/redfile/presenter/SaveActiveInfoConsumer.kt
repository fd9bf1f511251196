package com.calleza.redfile.presenter

import com.calleza.redfile.bean.BaseEntity
import com.tencent.mmkv.MMKV

/**
 * 激活结果返回时执行的操作
 */
object SaveActiveInfoConsumer : (BaseEntity) -> Unit {
    
    override fun invoke(baseEntity: BaseEntity) {
        
        // A failed reply is dropped here: nothing is stored and no message is shown.
        if (baseEntity.isSuccess) {
            val activeType = baseEntity.data?.b("type")?.a()
            val activeStatus = baseEntity.data?.b("status")?.a()
            val activeStartTime = baseEntity.data?.b("starDate")?.a()
            val activeEndTime = baseEntity.data?.b("endDate")?.a()
            //根据回调获取到的信息来设置
            val mmkv = MMKV.b()
            // These are the same four keys that ActivationResultConsumer and
            // DecryptActivationResultConsumer write.
            mmkv.d("key_active_type", activeType)
            mmkv.d("key_active_state", activeStatus)
            mmkv.d("key_active_start_time", activeStartTime)
            mmkv.d("key_active_end_time", activeEndTime)
        }
    }
}
