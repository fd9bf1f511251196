/*
 * Starts SM4 encryption of one selected file. It builds the file header from the key, tips, zip
 * flag and prefix bytes, derives the cipher key, and runs FileEncryptTask on the io scheduler.
 * Progress, errors and completion reach the main thread through UpdateEncProgress,
 * CleanupEncTempOnError and EncryptFileAction. The subscription is added to the presenter's
 * disposables, so clearing them stops the work.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.bean.FileInfo
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import codec.StreamUtils
import app.crypto.FileEncryptTask
import app.crypto.ToastHolder
import crypto.CipherAlgorithm

class EncFileWorkAction(
    private val presenter: AccountPresenter,
    private val encKey: String,
    private val tips: String,
    private val zip: Boolean,
    private val encFileTempPath: String,
    private val encFilePath: String,
    private val dstPath: String
) : (FileInfo) -> Unit {
    override fun invoke(otherDataItem: FileInfo) {
        // 仅获取 ContentResolver，返回值未使用
        presenter.activity?.contentResolver
        val prefix = ToastHolder.prefixBytes(otherDataItem)
        val header = StreamUtils.buildHeader(otherDataItem, CipherAlgorithm.SM4, encKey, tips, zip, null, prefix)
        val argPwd = ToastHolder.deriveKey(encKey.toByteArray())
        presenter.activity?.contentResolver
        val source = Flowable.create(FileEncryptTask(otherDataItem, encFileTempPath, argPwd, header), BackpressureStrategy.BUFFER)
        val onProgress = UpdateEncProgress(presenter)
        val onError = CleanupEncTempOnError(encFileTempPath, presenter)
        // The subscription hook requests an unbounded count, so progress items buffered under
        // BUFFER flow downstream without limit.
        val disposable = source
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged { progress -> ProgressPercentFunction(progress) }
            .subscribe(
                { onProgress(it) },
                { onError(it) },
                EncryptFileAction(encFileTempPath, encFilePath, presenter, dstPath),
                { RequestUnboundedAction(it) }
            )

        presenter.disposables!!.add(disposable)
    }
}
