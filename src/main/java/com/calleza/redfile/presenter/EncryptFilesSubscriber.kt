/*
 * Encrypts one FileInfo for a set of accounts. It builds a random key, wraps that key in one
 * envelope per account using key material from a bundled asset, and builds an encrypted header
 * with StreamUtils. FileEncryptTask then streams the file body on an IO thread. Progress, errors
 * and completion reach the handlers passed to subscribe on the main thread, and the Disposable is
 * kept in the presenter's disposables.
 */
package com.calleza.redfile.presenter

import codec.StreamUtils
import com.calleza.developer.cpk.GMIotWrapper
import com.calleza.redfile.bean.FileInfo
import crypto.CryptoSuite
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.crypto.FileEncryptTask
import app.crypto.ToastHolder
import java.io.IOException
import java.io.InputStream
import java.security.SecureRandom
import kotlin.jvm.internal.Ref

class EncryptFilesSubscriber(private val presenter: AccountPresenter,private val accounts:ArrayList<String>,
                              private val zip:Boolean,private val encFileTempPath:String,
                              private val encFilePath:String,private val dstPath:String,private val tempFilePath:Ref.ObjectRef<String>):(FileInfo) -> Unit {

    override fun invoke(items: FileInfo) {
        // Each of the 32 key bytes is the ASCII code of a character drawn from 36 lowercase
        // letters and digits, so the key is printable text; for example, 'a' is stored as 97.
        val key = ByteArray(32)
        val random = SecureRandom()
        for (i in 0 until 32) {
            val index = random.nextInt(36)
            val c = "abcdefghijklmnopqrstuvwxyz0123456789"[index]
            key[i] = c.code.toByte()
        }
        var pkmBytes: ByteArray? = null
        var inputStream: InputStream? = null
        try {
            inputStream = presenter.activity!!.assets.open("9007.pkm")
            // The asset bytes are copied in from offset 256, so the first 256 bytes of pkmBytes
            // stay zero.
            val buffer = ByteArray(256 + inputStream.available())
            inputStream.readBytes().copyInto(buffer, destinationOffset = 256)
            pkmBytes = buffer
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (_: IOException) {

            }
        }
        val accounts = accounts;
        // The logged-in account is appended so it also gets an envelope; a repeated account just
        // overwrites its earlier HashMap entry.
        accounts.add(presenter.acctLogged);
        val envelope = HashMap<String, String>()
        for (account in accounts) {
            GMIotWrapper.getInstance()
            val tmp = GMIotWrapper.makeEnvelope(pkmBytes!!, account, key)
            envelope.put(account, tmp)
        }
        val context = presenter.activity?.contentResolver;
        val jso = ToastHolder.toBytes(items);
        val encHeaderBytes = StreamUtils.encrypt(items, CryptoSuite.SM2_SM4, null, null, zip, envelope, jso)
        val context1 = presenter.activity?.contentResolver;
        val fileEncryptTask = FileEncryptTask(items, encFileTempPath, key, encHeaderBytes)
        val newFlowable = Flowable.create(fileEncryptTask, BackpressureStrategy.BUFFER)
        // distinctUntilChanged compares values after ProgressPercentTransform, so the progress
        // handler runs only when that derived value changes.
        val disposable = newFlowable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged(FunctionAdapter(ProgressPercentTransform, 13))
            .subscribe(FunctionConsumer(EncDecProgressHandler(presenter), 16),
                FunctionConsumer(EncErrorHandler2(encFileTempPath, presenter), 17),
                EncFileCleanupAction(encFileTempPath, encFilePath, presenter,dstPath,tempFilePath),
                FunctionConsumer(BackpressureRequestAll, 18)
            )
        presenter.disposables!!.add(disposable)
    }
}
