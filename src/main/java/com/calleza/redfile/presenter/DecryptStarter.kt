/*
 * Starts decrypting a file when invoked; the Long argument is never read. It reads the file header
 * and gets an AES key in one of two ways: from the key the user typed (decType 0), or by opening
 * the envelope stored for the logged-in account. A Flowable built from FileDecryptTask then runs
 * on the io scheduler and delivers events on the main thread. Progress, error, completion and
 * subscription each go to their own handler. The Disposable is added to the presenter's
 * disposables so it is cleared along with the presenter. A missing header, a missing envelope or
 * an exception while opening the envelope ends with showErrorAndFinish(null).
 */
package com.calleza.redfile.presenter

import android.text.TextUtils
import app.crypto.FileDecryptTask
import app.crypto.FileUtils
import app.crypto.ToastHolder
import com.calleza.developer.cpk.GMIotWrapper
import com.calleza.redfile.activity.DecFileStep2Activity
import com.calleza.redfile.bean.EncDecProgressBean
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.crypto.RedFileHeader

class DecryptStarter(private val presenter: DecFilePresenter) : (Long) -> Unit {
  override fun invoke(it: Long) {
    (presenter.view!! as DecFileStep2Activity).apply {

      // decType 0: decrypt with the key the user typed in
      if (decType == 0) {
        val docPresenter = this.presenter!! as DecFilePresenter
        val fileInfo = fileInfo!!
        val aesKey = inputKey
        // A null header means nothing can be decrypted, so the view shows an error and finishes.
        val startOffset = RedFileHeader.read(fileInfo, docPresenter.activity?.contentResolver)
        if (startOffset != null) {
          val tempFile = FileUtils.getEncTempPath()
          val outputFile = FileUtils.getRedFileRealPath(
            fileInfo,
            docPresenter.activity?.contentResolver
          ) as String
          // The typed string is encoded as UTF-8 bytes by toByteArray, and ToastHolder.deriveKey
          // turns those bytes into the key given to FileDecryptTask.
          val aesKvu = ToastHolder.deriveKey(
            aesKey.toByteArray()
          )
          val mConn = docPresenter.activity?.contentResolver
          // The range handed to FileDecryptTask starts at the header length, so the header bytes
          // are skipped. Its end bound comes from refileHash.
          val start = startOffset.redfileHeaderLen
          val end = startOffset.refileHash
          val fd = FileDecryptTask(fileInfo, tempFile, aesKvu, start, end)
          // BUFFER keeps every emitted progress event queued if the main thread falls behind the
          // io thread.
          val cBase = Flowable.create<EncDecProgressBean>(
            fd,
            BackpressureStrategy.BUFFER
          )
          val subBase = cBase.subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
          )
          // distinctUntilChanged with ProgressPercentMapper2 drops each event whose mapped key
          // equals the previous one, so the UI sees only changes.
          val disposable1 = subBase.distinctUntilChanged(
            ProgressPercentMapper2
          )
            .subscribe(
              CallbackConsumer(
                ProgressBinder(docPresenter),
                26
              ),
              CallbackConsumer(
                DecryptErrorHandler2(tempFile, docPresenter), 27
              ),
              DecryptFileRunnable(tempFile, outputFile, docPresenter, 1),
              CallbackConsumer(BackpressureRequester, 19)
            )
          // Registering the Disposable lets the presenter cancel the stream when it is disposed; a
          // null disposables throws here.
          docPresenter.disposables!!.add(disposable1)
        } else {
          (docPresenter.view!! as DecFileStep2Activity).showErrorAndFinish(null)
        }
        // Returning here keeps the typed-key path from falling into the envelope path below.
        return@apply
      }

      // otherwise: open the key envelope stored for the logged-in account
      val docPresenter = this.presenter!! as DecFilePresenter
      val fileInfo = fileInfo!!
      val acctLoginEvidence = acctLogged
      val startOffset = RedFileHeader.read(fileInfo, docPresenter.activity?.contentResolver)
      if (startOffset == null) {
        (docPresenter.view!! as DecFileStep2Activity).showErrorAndFinish(null)
        return@apply
      }

      var ksEnv = ""
      // Map keys are unique, so at most one entry matches the logged-in account. If none matches,
      // ksEnv stays empty.
      for (idAndKs in startOffset.redfileIdEnvMap.entries) {
        val id = idAndKs.key
        val ks = idAndKs.value
        if (id == acctLoginEvidence) {
          ksEnv = ks
        }
      }
      // TextUtils.isEmpty is true for an empty string, so an account with no entry, or with an
      // empty envelope, stops here with an error.
      if (TextUtils.isEmpty(ksEnv)) {
        (docPresenter.view!! as DecFileStep2Activity).showErrorAndFinish(null)
        return@apply
      }
      try {
        // The wrapper instance is fetched before the device is opened for this activity and
        // account. openEnvelope then returns the AES key held in ksEnv.
        GMIotWrapper.getInstance()
        val activity = docPresenter.activity
        GMIotWrapper.openDevice(activity, acctLoginEvidence)

        val aesKey = GMIotWrapper.openEnvelope(ksEnv)
        val tempFile: String = FileUtils.getEncTempPath()
        val outputFile =
          FileUtils.getRedFileRealPath(fileInfo, docPresenter.activity?.contentResolver) as String

        val mConn = docPresenter.activity?.contentResolver
        val start = startOffset.redfileHeaderLen
        val end = startOffset.refileHash
        val fd = FileDecryptTask(fileInfo, tempFile, aesKey, start, end)
        val cBase = Flowable.create<EncDecProgressBean>(fd, BackpressureStrategy.BUFFER)
        val subBase = cBase.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        // Same pipeline as the typed-key path, but with ProgressPercentMapper,
        // DecProgressConsumer, DecryptErrorHandler, RequestAllConsumer and kind 0.
        val disposable = subBase.distinctUntilChanged(
          ProgressPercentMapper
        ).subscribe(
          CallbackConsumer(DecProgressConsumer(docPresenter), 20),
          CallbackConsumer(DecryptErrorHandler(tempFile, docPresenter), 21),
          DecryptFileRunnable(
            tempFile,
            outputFile,
            docPresenter,
            0
          ),
          CallbackConsumer(RequestAllConsumer, 22)
        )

        docPresenter.disposables!!.add(disposable)
      } catch (e: Exception) {
        // Exceptions from opening the device or envelope, resolving paths or subscribing all land
        // here. The trace is printed and the view shows an error and finishes.
        e.printStackTrace()
        (docPresenter.view!! as DecFileStep2Activity).showErrorAndFinish(null)

      }
    }
  }

}
