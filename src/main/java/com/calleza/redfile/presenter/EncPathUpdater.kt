/*
 * On each tick, rewrites the size label on the step-two encryption screen with the view's current
 * filesSize, formatted by FileUtils.formatFileSize.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.EncFileStep2Activity
import app.crypto.FileUtils

class EncPathUpdater(private val presenter: AccountPresenter) : (Long) -> Unit {
    override fun invoke(tick: Long) {
        val view = presenter.view as EncFileStep2Activity
        view.binding.tvFileSize.text = FileUtils.formatFileSize(view.filesSize)
    }
}
