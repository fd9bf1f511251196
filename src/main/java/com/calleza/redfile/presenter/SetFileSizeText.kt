package com.calleza.redfile.presenter

import com.calleza.redfile.activity.EncFileStep1Activity
import app.crypto.FileUtils

/**
 * 设置文件大小
 */
class SetFileSizeText constructor(private val presenter: DelayedPresenter) : Function1<Long, kotlin.Unit> {
    override fun invoke(l: Long) {
        val activity = presenter.view!! as EncFileStep1Activity
        // The same emitted value is stored as filesSize and shown as a formatted size.
        activity.filesSize = l
        val length = FileUtils.formatFileSize(l)
        activity.binding.tvFileSize.text = length
    }
}
