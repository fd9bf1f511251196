/*
 * Completion action for a decryption stream. It builds File objects for the temporary and
 * destination paths and hands both to the DecFileStep2Activity completion callback.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.DecFileStep2Activity
import io.reactivex.functions.Action
import java.io.File

class DecryptFileRunnable(val tempPath: String, val path: String, val presenter: DecFilePresenter, val kind: Int) : Action {

  override fun run() {

    // Both kind branches run the same steps, so every kind value gives the same result.
    when (kind) {
      0 -> {
        val tempFile = File(tempPath)
        val dstFile = File(path)
        (presenter.view!! as DecFileStep2Activity).apply {

          setCompleteCallback(tempFile, dstFile)
        }
      }
      else -> {
        val tempFile = File(tempPath)
        val dstFile = File(path)
        (presenter.view!! as DecFileStep2Activity).apply {

          setCompleteCallback(tempFile, dstFile)
        }
      }
    }


  }
}
