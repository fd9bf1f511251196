/*
 * Writes the header in two passes. Section 2 goes to its own buffer first, because section 1
 * carries its length; then section 1 is written and section 2 is appended to it. buildHeader and
 * encrypt differ only in where encType comes from.
 */
package codec

import com.calleza.redfile.bean.FileInfo
import crypto.CipherAlgorithm
import crypto.CryptoSuite
import util.Md5Utils
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

/**
 * Builds the clear header of a red file; the SM4-CBC cipher text follows it. Big-endian layout,
 * read back by app.crypto.RedFileHeader.read:
 * section 1 (10 bytes): version "RDF1" (4), encType (1: 1 password, 2 recipients), section-2 length
 * (int), section-1 ext flag (1);
 * section 2: file type (1: 0 file, 1 zip), then fields of a 2-byte length and their bytes: key tips
 * (UTF-8 ending in 0x00, empty without tips), key hash (MD5 hex of the password, empty without one),
 * ext flag (1 byte, no length), real name, envelopes (2-byte count, then account and envelope fields),
 * sender, SM3 hash of the plain file.
 */
object StreamUtils {
    @JvmField
    val VERSION = "RDF1".toByteArray()

    fun buildHeader(
        item: FileInfo, alg: CipherAlgorithm, password: String?, tips: String?, zip: Boolean,
        envelopes: Map<String, String>?, fileHash: ByteArray
    ): ByteArray = writeHeader(item, alg.encType, password, tips, zip, envelopes, fileHash)

    /** Header of a recipients-mode red file, with the envelopes. */
    fun encrypt(
        item: FileInfo, suite: CryptoSuite, password: String?, tips: String?, zip: Boolean,
        envelopes: Map<String, String>?, fileHash: ByteArray
    ): ByteArray = writeHeader(item, suite.encType, password, tips, zip, envelopes, fileHash)

    fun writeHeader(
        item: FileInfo, encType: Int, password: String?, tips: String?, zip: Boolean,
        envelopes: Map<String, String>?, fileHash: ByteArray
    ): ByteArray {
        val section2 = ByteArrayOutputStream()
        val out = DataOutputStream(section2)
        out.writeByte(if (zip) 1 else 0)
        // The appended 0 terminates the text: tips "hi" give the length 00 03 followed by 68 69
        // 00, while null or empty tips give 00 00.
        writeField(out, if (tips.isNullOrEmpty()) ByteArray(0) else tips.toByteArray() + 0)
        // Only a null password gives an empty field; an empty but non-null password still writes
        // its hash.
        writeField(out, if (password == null) ByteArray(0) else Md5Utils.getMD5Code(password).toByteArray())
        out.writeByte(0)
        writeField(out, item.name.toByteArray())
        out.writeShort(envelopes?.size ?: 0)
        envelopes?.forEach { (account, envelope) ->
            writeField(out, account.toByteArray())
            writeField(out, envelope.toByteArray())
        }
        writeField(out, ByteArray(0))
        writeField(out, fileHash)
        val header = ByteArrayOutputStream()
        val head = DataOutputStream(header)
        head.write(VERSION)
        head.writeByte(encType)
        // Example: with no tips or password, the name a.txt and a 32-byte hash, section 2 is
        // 1+2+2+1+7+2+2+34 = 51 bytes, so the header totals 10+51 = 61 bytes.
        head.writeInt(section2.size())
        head.writeByte(0)
        section2.writeTo(head)
        return header.toByteArray()
    }

    private fun writeField(out: DataOutputStream, bytes: ByteArray) {
        // Lengths are 2 bytes, so fields of up to 65535 bytes fit; writeShort keeps only the low
        // 16 bits of any longer length.
        out.writeShort(bytes.size)
        out.write(bytes)
    }
}
