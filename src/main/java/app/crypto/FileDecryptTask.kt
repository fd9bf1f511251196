/*
 * Decrypts a file that holds a plain header followed by SM4-CBC ciphertext, and streams the
 * plaintext to decryptPath. subscribe runs the whole job when the Flowable is subscribed. It skips
 * offset header bytes, then decrypts in 4096-byte reads. Each plaintext chunk goes both to the
 * output file and to an SM3 digest, and each read emits an EncDecProgressBean. After a final 100%
 * event the Flowable completes only if digest equals the SM3 of the plaintext. A mismatch, or any
 * exception, ends it with onError instead.
 */
package app.crypto

import android.net.Uri
import com.calleza.redfile.bean.EncDecProgressBean
import com.calleza.redfile.bean.FileInfo
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import crypto.CipherParams
import org.bouncycastle.jcajce.io.CipherInputStream

/**
 * 文件解密
 */
class FileDecryptTask(
    val fileInfo: FileInfo,
    val decryptPath: String,
    val mKey: ByteArray,
    val offset: Int,
    val digest: ByteArray?
) : FlowableOnSubscribe<EncDecProgressBean> {
    override fun subscribe(emitter: FlowableEmitter<EncDecProgressBean>) {
        try {
            val encFile = File(fileInfo.path)
            if (!encFile.exists()) {
                throw NullPointerException("Decrypt file is empty")
            }
            val decryptFile = File(decryptPath)
            // An existing target is deleted and recreated, so its old contents are always replaced
            // and never appended to.
            if (decryptFile.exists()) {
                decryptFile.delete()
            }
            decryptFile.createNewFile()

            //decrypt
            val decrypt: Cipher = Cipher.getInstance("SM4/CBC/PKCS5Padding", "BC")
            // Only the first 16 bytes of mKey form the SM4 key, and an mKey shorter than 16 bytes
            // throws here. The IV must match the one FileEncryptTask used; both read
            // CipherParams.IV.
            decrypt.init(
                Cipher.DECRYPT_MODE,
                SecretKeySpec(mKey, 0, 16, "SM4"),
                IvParameterSpec(CipherParams.IV)
            )

            //sm3
            val sm3: MessageDigest = MessageDigest.getInstance("SM3", "BC");

            val stream = if (fileInfo.uri == Uri.EMPTY) {
                FileInputStream(encFile)   //输入
            } else {
                FileInputStream(encFile)   //输入
            }

            val cipherStream = CipherInputStream(stream, decrypt)
            val os = FileOutputStream(decryptFile)  //输出
            // The skip runs on the raw stream before cipherStream reads anything, which keeps the
            // header bytes out of the cipher.
            stream.skip(offset.toLong())            //跳过文件头
            val total = encFile.length() - offset
            val singlePieceSize = 1024 * 4L//每一小块的内存大小
            // The piece count rounds up. A total of 10000 gives 2 full 4096-byte pieces plus 1808
            // bytes, so divideSize is 3.
            val divideSize = if (total % singlePieceSize == 0L) {
                total / singlePieceSize
            } else {
                total / singlePieceSize + 1
            }
            //先定义4096字节的缓冲区，然后逐次写入文件
            val len = 1024 * 4
            val buffer = ByteArray(len)
            var math = 0L
            var temp = 0
            var index = 0L

            try {
                while (cipherStream.read(buffer).also { temp = it } != -1) {

                    // The digest covers the decrypted plaintext, not the ciphertext.
                    sm3.update(buffer, 0, temp)

                    os.write(buffer, 0, temp)

                    math += temp
                    index++

                    emitter.onNext(
                        EncDecProgressBean(
                            divideSize,
                            index,
                            (math.toFloat() / encFile.length() * 100)
                        )
                    )
                }
                cipherStream.close()
            } finally {
                // The files close on a failed read too.
                stream.close()
                os.close()
            }
            // This event is sent after the loop, so subscribers always end on 100 whatever the
            // last per-read percentage was.
            emitter.onNext(
                EncDecProgressBean(divideSize, divideSize, 100f)
            )
            val sm3temp = sm3.digest()
            // A null digest always fails this check, so callers must supply the expected SM3 value
            // to get onComplete.
            if (digest != null && digest.contentEquals(sm3temp)) {
                emitter.onComplete()
            } else {
                emitter.onError(AEADBadTagException("sm3 error"))
            }
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }
}
