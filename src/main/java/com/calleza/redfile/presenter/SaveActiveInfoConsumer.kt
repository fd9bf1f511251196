/*
 * Stores activation data without touching any view. On a successful reply it writes type, status,
 * starDate and endDate from data into the default MMKV store under four fixed keys. On a failed
 * reply it does nothing.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.bean.BaseEntity
import com.tencent.mmkv.MMKV

/**
 * 激活结果返回时执行的操作
 */
object SaveActiveInfoConsumer : (BaseEntity) -> Unit {
    
    override fun invoke(baseEntity: BaseEntity) {
        
        if (baseEntity.isSuccess) {
            val activeType = baseEntity.data?.get("type")?.asString
            val activeStatus = baseEntity.data?.get("status")?.asString
            val activeStartTime = baseEntity.data?.get("starDate")?.asString
            val activeEndTime = baseEntity.data?.get("endDate")?.asString
            //根据回调获取到的信息来设置
            val mmkv = MMKV.defaultMMKV()
            // A missing data object or field yields null, which is passed to encode as is.
            mmkv.encode("key_active_type", activeType)
            mmkv.encode("key_active_state", activeStatus)
            mmkv.encode("key_active_start_time", activeStartTime)
            mmkv.encode("key_active_end_time", activeEndTime)
        }
    }
}
