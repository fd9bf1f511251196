package com.calleza.redfile.presenter

import com.calleza.redfile.activity.EncFileStep2Activity

/** The encrypt result screen's presenter under the name its progress callbacks use. */
typealias EncFilePresenter = AccountPresenter

/** The file shown on the encrypt result screen. */
val EncFileStep2Activity.selectedFileInfo get() = fileInfo
