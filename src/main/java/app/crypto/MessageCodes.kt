/*
 * Holds two static helpers: a SHA-256 digest of a byte array as lowercase hex, and a table mapping
 * five-digit result-code strings to user-facing Chinese messages.
 */
package app.crypto

import java.security.MessageDigest
import java.util.HashMap

/**
 * 结果信息CODE值
 */
object MessageCodes {

    /**
     * 计算SHA-256哈希值
     */
    @JvmStatic
    fun sha256Hex(bytes: ByteArray): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
        val hash = StringBuilder()
        val hex = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
        for (i in digest.indices) {
            // toInt sign-extends negative bytes, so the mask after the shift keeps only the high
            // nibble. Byte 0xA3 becomes -93, shifts to 0x...FA and masks to 10, which appends 'a';
            // the next line appends '3'.
            hash.append(hex[digest[i].toInt() shr 4 and 0x0f])
            hash.append(hex[digest[i].toInt() and 0x0f])
        }
        return hash.toString()
    }

    /**
     * 消息对应表
     */
    @JvmField
    val messages: HashMap<String, String>

    init {
        // Filled once when the object is first used. Several codes share the same text, and a code
        // that is not listed returns null from the map.
        messages = HashMap()
        messages["00000"] = "成功"
        messages["10001"] = "数据请求有误"
        messages["10002"] = "参数错误"
        messages["10003"] = "参数错误"
        messages["10004"] = "参数错误"
        messages["10005"] = "获取信息失败"
        messages["10008"] = "请求错误"
        messages["10009"] = "请求错误"
        messages["10010"] = "内部错误"
        messages["10011"] = "用户已注册"
        messages["10012"] = "用户未注册"
        messages["10013"] = "手机号或密码错误"
        messages["10014"] = "新旧密码相同"
        messages["10031"] = "验证码错误"
        messages["10032"] = "验证码请求次数过多"
        messages["10033"] = "版本错误"
        messages["10034"] = "推荐错误"

        //云U盘绑定
        messages["10035"] = "用户已绑定U盘"
        messages["10036"] = "不允许的操作"
        messages["10037"] = "已到最大绑定数"
        messages["10038"] = "绑定关系不存在"
        messages["10039"] = "用户不存在"
        messages["10040"] = "授权码错误"
        messages["10041"] = "授权码已使用"
    }
}
