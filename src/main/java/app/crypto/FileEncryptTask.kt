/*
 * Encrypts a file with SM4-CBC and PKCS5 padding. It writes headerData in the clear to
 * encFilePath, followed by the ciphertext. subscribe does the whole job on subscription: it reads
 * the plain file in 4096-byte chunks and pushes each through a CipherOutputStream over the target.
 * It emits an EncDecProgressBean per chunk, then a final 100% event and onComplete.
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
import java.io.IOException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import crypto.CipherParams
import org.bouncycastle.jcajce.io.CipherOutputStream

/**
 * 文件加密
 */
class FileEncryptTask(
    val fileInfo: FileInfo,
    val encFilePath: String,
    val mKey: ByteArray,
    val headerData: ByteArray
) : FlowableOnSubscribe<EncDecProgressBean> {
    override fun subscribe(emitter: FlowableEmitter<EncDecProgressBean>) {
        try {
            val plainFile = File(fileInfo.path)
            if (!plainFile.exists()) {
                throw NullPointerException("Decrypt file is empty")
            }
            val encryptFile = File(encFilePath)
            // Deleting first means a rerun overwrites the old output rather than appending to it.
            if (encryptFile.exists()) {
                encryptFile.delete()
            }
            encryptFile.createNewFile()

            //encrypt
            val encrypt: Cipher = Cipher.getInstance("SM4/CBC/PKCS5Padding", "BC")
            // Key and IV setup mirrors FileDecryptTask: the key is the first 16 bytes of mKey and
            // the IV comes from CipherParams.IV.
            encrypt.init(
                Cipher.ENCRYPT_MODE,
                SecretKeySpec(mKey, 0, 16, "SM4"),
                IvParameterSpec(CipherParams.IV)
            )

            val stream = if (fileInfo.uri == Uri.EMPTY) {
                FileInputStream(plainFile)   //输入
            } else {
                FileInputStream(plainFile)   //输入
            }

            val fos = FileOutputStream(encryptFile)  //输出
            val cipherStream = CipherOutputStream(fos, encrypt)

            // The header is written on fos directly, bypassing the cipher. FileDecryptTask skips
            // offset bytes before decrypting, so offset must equal headerData.size for files
            // written here.
            fos.write(headerData, 0, headerData.size)

            val total = plainFile.length()
            val singlePieceSize = 1024 * 4L//每一小块的内存大小
            // Example: 8192 bytes divide evenly into 2 pieces, while 8193 bytes need 3.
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
                while (stream.read(buffer).also { temp = it } != -1) {
                    cipherStream.write(buffer, 0, temp)

                    math += temp
                    index++

                    emitter.onNext(
                        EncDecProgressBean(
                            divideSize,
                            index,
                            (math.toFloat() / plainFile.length() * 100)
                        )
                    )
                }
                // Closing the cipher stream writes the final padded block. PKCS5 always adds 1 to
                // 16 bytes, so a 10000-byte file becomes 10016 bytes of ciphertext after the
                // header.
                cipherStream.close()
            } finally {
                // The files close on a failed read or write too.
                stream.close()
                fos.close()
            }
            emitter.onNext(
                EncDecProgressBean(divideSize, divideSize, 100f)
            )
            emitter.onComplete()
        } catch (e: IOException) {
            emitter.onError(e)
        }
    }
}
