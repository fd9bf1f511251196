/*
 * Starts file encryption from the EncFileStep2Activity held by the presenter, and ignores the Long
 * argument. Both branches read the screen's choices and get a backup file path, a temp path and an
 * encrypted path built from the file name. Each then runs a mapper on a computation thread and
 * passes its result to a subscriber on the main thread. The error consumer gets the same backup
 * path. The subscription is added to the presenter's disposables, so clearing them cancels work
 * still running.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.EncFileStep2Activity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import app.crypto.FileUtils

class EncFileStartAction(private val presenter: AccountPresenter) : (Long) -> Unit {
    override fun invoke(t: Long) {
        // Throws if the view is null or is not an EncFileStep2Activity.
        val activity = presenter.view!! as EncFileStep2Activity
        // encType 0 encrypts with a key and tips, any other value with the accounts list
        if (activity.encType == 0) {
            val p = activity.presenter!! as AccountPresenter
            val fileList = activity.fileInfos!!
            val name = activity.fileName
            val pwd = activity.password
            val tip = activity.tips
            val isZip = activity.isZip
            val resultPath = FileUtils.createBackupFile().path
            val tmpPath = FileUtils.getEncTempPath()
            val encyptedPath = FileUtils.getEncryptedPath(name)

            val disposable = Observable.just(isZip)
                    .map(ZipFilesMapper(isZip, fileList, resultPath))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(EncFileWorkAction(p, pwd, tip, isZip, tmpPath, encyptedPath, resultPath),
                            EncFileErrorAction(resultPath, p))
            p.disposables!!.add(disposable)
        } else {
            val p = activity.presenter!! as AccountPresenter
            val fileList = activity.fileInfos!!
            val name = activity.fileName
            val accts = activity.accounts!!
            val isZip = activity.isZip
            println("**** $name ****")
            val resultPath = FileUtils.createBackupFile().path
            val tmpPath = FileUtils.getEncTempPath()
            val encyptedPath = FileUtils.getEncryptedPath(name)
            // Both the mapper and the subscriber get this holder, so a value the mapper stores in
            // element can reach the subscriber, which runs only after map returns.
            val filePath = Ref.ObjectRef<String>()
            filePath.element = ""
            val disposable = Observable.just(isZip)
                    .map(ZipOrSingleFileMapper(isZip, fileList, resultPath, filePath))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(EncryptFilesSubscriber(p, accts, isZip, tmpPath, encyptedPath, resultPath, filePath),
                            DeleteTempFileOnErrorConsumer(resultPath, p))
            p.disposables!!.add(disposable)
        }
    }
}
