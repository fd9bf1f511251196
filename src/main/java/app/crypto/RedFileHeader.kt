/*
 * The header is read in two parts. First comes a 10-byte fixed part: a 4-byte version, a 1-byte
 * mode, a 4-byte big-endian length of the second part and 1 extension byte. The second part is
 * read whole into its own stream and split into bytes and fields, each field prefixed by an
 * unsigned 2-byte length. A short file, a read failure or a foreign version ends in null from read
 * and 0 from encType.
 */
package app.crypto

import android.content.ContentResolver
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.bean.RedFileInfo
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/** Reads the clear header that codec.StreamUtils writes in front of a red file's cipher text. */
object RedFileHeader {
    /** The parsed header, or null when the file is no red file or cannot be read. */
    @JvmStatic
    fun read(fileInfo: FileInfo, resolver: ContentResolver?): RedFileInfo? = try {
        val stream = if (fileInfo.path.isEmpty()) resolver!!.openInputStream(fileInfo.uri)!! else FileInputStream(fileInfo.path)
        stream.use { readHeader(it) }
    } catch (e: Exception) {
        null
    }

    /** The red-file mode of a file: 0 plain, 1 password, 2 recipients. */
    @JvmStatic
    fun encType(file: File): Int = try {
        // A file with no header gives a null mode here, and the exception that follows lands in
        // the catch as 0.
        FileInputStream(file).use { readHeader(it)?.redfileEncType!![0].toInt() }
    } catch (e: Exception) {
        0
    }

    private fun readHeader(stream: InputStream): RedFileInfo? {
        val input = DataInputStream(stream)
        val info = RedFileInfo()
        info.redfileVersion = ByteArray(4).also { input.readFully(it) }
        // A version mismatch stops parsing before any length is read.
        if (!info.redfileVersion!!.contentEquals(codec.StreamUtils.VERSION)) return null
        info.redfileEncType = byteArrayOf(input.readByte())
        val section2Len = input.readInt()
        // The length is stored back as big-endian bytes: 300 becomes 0, 0, 1, 44.
        info.redfileSection2Len = byteArrayOf((section2Len ushr 24).toByte(), (section2Len ushr 16).toByte(), (section2Len ushr 8).toByte(), section2Len.toByte())
        info.redfileSetction1Ext = byteArrayOf(input.readByte())
        val section2 = DataInputStream(ByteArray(section2Len).also { input.readFully(it) }.inputStream())
        info.redfileFileType = byteArrayOf(section2.readByte())
        info.redfileKeyTips = readField(section2)
        info.redfileKeyHash = readField(section2)
        info.redfileExtFlag = byteArrayOf(section2.readByte())
        info.redfileRealName = readField(section2)
        // An unsigned 2-byte count of id/env string pairs; a repeated id keeps its last value.
        repeat(section2.readUnsignedShort()) {
            info.redfileIdEnvMap[String(readField(section2))] = String(readField(section2))
        }
        info.redfileSender = readField(section2)
        info.refileHash = readField(section2)
        // Offset where the cipher text starts: a 200-byte second part gives 210.
        info.redfileHeaderLen = 10 + section2Len
        return info
    }

    private fun readField(input: DataInputStream): ByteArray =
        ByteArray(input.readUnsignedShort()).also { input.readFully(it) }
}
