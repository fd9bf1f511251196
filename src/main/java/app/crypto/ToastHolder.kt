/*
 * Static helpers gathered on one object: a shared Toast slot, preference access, SM3 hashing,
 * zipping, MediaStore columns, date formatting, MIME lookup and finding the removable card. They
 * share no state beyond toast, and every call makes its own digest, formatter and streams. The
 * MIME lookup lowercases the suffix, so Photo.JPG is looked up as jpg. The card root is the second
 * external files dir cut at /Android/: /storage/ABCD-1234/Android/data/pkg/files gives
 * /storage/ABCD-1234.
 */
package app.crypto

import android.content.Context
import android.content.SharedPreferences
import android.provider.MediaStore
import android.widget.Toast
import com.calleza.redfile.bean.FileInfo
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The app's shared holder: the one reused Toast and small static helpers. */
object ToastHolder {
    /**
     * Only holds the Toast; nothing here creates, shows or cancels it.
     */
    @JvmStatic
    var toast: Toast? = null

    /** The holder itself, through which the splash reads and writes the app's preferences. */
    @JvmStatic
    fun getInstance(): ToastHolder = this

    /** The app's preferences (SharedPrefsProvider, "redfile_data") and an editor on them. */
    val prefs: SharedPreferences? get() = SharedPrefsProvider()
    /**
     * Each read builds a new editor, so take it once and apply or commit on that same object.
     */
    val editor: SharedPreferences.Editor? get() = prefs!!.edit()

    /** The SM4 key of a password: SM3 of its bytes (the cipher uses the first 16). */
    @JvmStatic
    fun deriveKey(password: ByteArray): ByteArray = MessageDigest.getInstance("SM3", "BC").digest(password)

    /** SM3 hash of the file's content, kept in the red-file header. */
    @JvmStatic
    fun prefixBytes(fileInfo: FileInfo): ByteArray {
        // SM3 through the BC provider, which must be registered; the digest is 32 bytes.
        val sm3 = MessageDigest.getInstance("SM3", "BC")
        // Reads 4096 bytes at a time so a large file is never held whole; fileInfo.path must name
        // a real file.
        FileInputStream(fileInfo.path).use { input ->
            val buffer = ByteArray(4096)
            var read: Int
            while (input.read(buffer).also { read = it } != -1) sm3.update(buffer, 0, read)
        }
        return sm3.digest()
    }

    @JvmStatic
    fun toBytes(fileInfo: FileInfo): ByteArray = prefixBytes(fileInfo)

    /** Zips the files and folders (with their content) into dstPath, each under its own name. */
    @JvmStatic
    fun zipFiles(dstPath: String, files: List<File>) {
        // Two roots with the same name yield a duplicate entry name, which ZipOutputStream rejects
        // with an exception.
        ZipOutputStream(FileOutputStream(dstPath)).use { zip ->
            files.forEach { root ->
                root.walkTopDown().forEach { file ->
                    val name = root.name + file.path.substring(root.path.length).replace(File.separatorChar, '/')
                    // The entry name is the root's name plus the path below it, with '/'
                    // separators. Root /x/Doc and file /x/Doc/a/b.txt give Doc/a/b.txt, and a file
                    // given as a root keeps just its name.
                    if (file.isDirectory) {
                        // The trailing slash marks a directory entry; walkTopDown gives each
                        // folder before its content.
                        zip.putNextEntry(ZipEntry("$name/"))
                    } else {
                        zip.putNextEntry(ZipEntry(name))
                        FileInputStream(file).use { it.copyTo(zip) }
                    }
                    zip.closeEntry()
                }
            }
        }
    }

    /** The columns read from MediaStore by the picture and video tabs. */
    @JvmStatic
    val projection = arrayOf(
        MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Video.Media.DURATION
    )

    /** The day of a time in milliseconds, "yyyy-MM-dd", so newer days sort after older ones. */
    @JvmStatic
    fun formatDate(time: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(time))

    /** A time in milliseconds as the file lists show it, "yyyy-MM-dd HH:mm". */
    @JvmStatic
    fun formatTime(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(time))

    /** The MIME type of a file from its suffix, the any-type wildcard when unknown. */
    @JvmStatic
    fun getMimeType(file: File): String =
        android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase(Locale.ROOT)) ?: "*/*"

    /** The root of the removable SD card, or null without one. */
    @JvmStatic
    fun getSdCardPath(context: Context): String? =
        context.getExternalFilesDirs(null).getOrNull(1)?.path?.substringBefore("/Android/")
}
