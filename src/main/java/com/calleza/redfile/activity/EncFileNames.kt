package com.calleza.redfile.activity

import com.calleza.redfile.bean.FileInfo
import com.gyf.immersionbar.ImmersionBar
import java.io.File

/** Names the encrypt screens' helpers use for members that exist under other names. */
typealias ContactsAdapterListener = EncFileStep1ContactsListener

/** The login screen, opened from the result screen's decrypt option when nobody is logged in. */
typealias AccountActivity = LoginPwdActivity

val EncFileStep1Activity.selectedFiles get() = fileInfos

var EncFileStep2Activity.encryptedInfo: FileInfo?
    get() = fileInfo
    set(value) { fileInfo = value }

fun FileInfo.delete() = File(path).delete()

fun ImmersionBar.statusBarDarkFont(): ImmersionBar = statusBarDarkFont(true)

fun ImmersionBar.navigationBarDarkIcon(): ImmersionBar = navigationBarDarkIcon(true)
