/*
 * Carries one file's header as raw byte arrays, plus a string-to-string map and an integer header
 * length, and passes it across Android component boundaries as a Parcelable. The secondary
 * constructor rebuilds an instance from a Parcel in exactly the field order that writeToParcel
 * writes, and CREATOR hands that constructor to the framework.
 */
package com.calleza.redfile.bean

import android.os.Parcel
import android.os.Parcelable

import java.util.HashMap

class RedFileInfo() : Parcelable {
    /**
     * Starts empty rather than null, so writeToParcel always writes a map; it goes through
     * writeSerializable, not as bytes like the fields around it.
     */
    var redfileIdEnvMap = HashMap<String, String>()

    var redfileVersion: ByteArray? = null           //版本
    var redfileEncType: ByteArray? = null           //加密方式
    var redfileSection2Len: ByteArray? = null       //第二段头部长度
    var redfileSetction1Ext: ByteArray? = null      //第一段头部扩展标志
    var redfileFileType: ByteArray? = null          //文件类型
    var redfileKeyTips: ByteArray? = null           //口令提示
    var redfileKeyHash: ByteArray? = null           //口令哈希
    var redfileExtFlag: ByteArray? = null           //第二段头部扩展标志
    var redfileRealName: ByteArray? = null          //真实文件名
    var redfileSender: ByteArray? = null            //发送方
    var refileHash: ByteArray? = null               //文件Hash
    var redfileHeaderLen = 0   // header length

    /**
     * Reads must follow writeToParcel's order exactly: the map sits between redfileRealName and
     * redfileSender and the int comes last, so moving or adding a field on only one side shifts
     * every later read.
     */
    constructor(parcel: Parcel) : this() {
        redfileVersion = parcel.createByteArray()
        redfileEncType = parcel.createByteArray()
        redfileSection2Len = parcel.createByteArray()
        redfileSetction1Ext = parcel.createByteArray()
        redfileFileType = parcel.createByteArray()
        redfileKeyTips = parcel.createByteArray()
        redfileKeyHash = parcel.createByteArray()
        redfileExtFlag = parcel.createByteArray()
        redfileRealName = parcel.createByteArray()
        redfileIdEnvMap = parcel.readSerializable() as HashMap<String, String>
        redfileSender = parcel.createByteArray()
        refileHash = parcel.createByteArray()
        redfileHeaderLen = parcel.readInt()
    }


    /**
     * A null array is written as null and comes back null from createByteArray, so unset header
     * fields stay null after a round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(redfileVersion)
        parcel.writeByteArray(redfileEncType)
        parcel.writeByteArray(redfileSection2Len)
        parcel.writeByteArray(redfileSetction1Ext)
        parcel.writeByteArray(redfileFileType)
        parcel.writeByteArray(redfileKeyTips)
        parcel.writeByteArray(redfileKeyHash)
        parcel.writeByteArray(redfileExtFlag)
        parcel.writeByteArray(redfileRealName)
        parcel.writeSerializable(redfileIdEnvMap)
        parcel.writeByteArray(redfileSender)
        parcel.writeByteArray(refileHash)
        parcel.writeInt(redfileHeaderLen)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RedFileInfo> = object : Parcelable.Creator<RedFileInfo> {
            override fun createFromParcel(parcel: Parcel): RedFileInfo {
                return RedFileInfo(parcel)
            }

            override fun newArray(size: Int): Array<RedFileInfo?> {
                return arrayOfNulls(size)
            }
        }
    }


}
