/*
 * Stateless helpers for working with local files and content Uris. getPathFromUri picks a
 * MediaStore or downloads query for document Uris and passes it to getDataColumn. When no DATA
 * path comes back, copyUriToCache streams the content through saveStreamToCache into the external
 * cache, so callers may get either a real path or a cache copy. Output paths for encrypted,
 * decrypted, temporary and backup files are built under MyApplication.uidValue or regionValue,
 * which must already be set, and getUniqueFile keeps new names from landing on existing files.
 */
package app.crypto

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.calleza.redfile.MyApplication
import com.calleza.redfile.bean.FileInfo
import filters.DirFilter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 文件工具类
 */
object FileUtils {
    val DOCUMENT_MIME_TYPES = listOf(
        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "application/vnd.ms-powerpoint",
        "application/vnd.ms-excel",
        "application/msword",
        "application/json",
        "application/pdf"
    )

    val AUDIO_MIME_TYPES = listOf(
        "audio/mpeg",
        "audio/mp4",
        "audio/x-wav",
        "audio/amr",
        "audio/amr-wb",
        "audio/x-ms-wma",
        "audio/ogg",
        "audio/aac",
        "audio/aac-adts",
        "audio/x-matroska",
        "audio/midi",
        "audio/sp-midi",
        "audio/imelody"
    )

    val VIDEO_MIME_TYPES = listOf(
        "video/mpeg",
        "video/mp4",
        "video/3gpp",
        "video/3gpp2",
        "video/x-matroska",
        "video/avi",
        "video/mp2ts",
        "video/webm",
        "video/mp2p",
        "video/x-ms-wmv",
        "video/x-ms-asf"
    )

    val IMAGE_MIME_TYPES = listOf(
        "image/jpeg",
        "image/bmp",
        "image/gif",
        "image/png",
        "image/webp",
        "image/ico"
    )

    val ARCHIVE_MIME_TYPES = listOf(
        "application/octet-stream",
        "application/x-bzip2",
        "application/x-gzip",
        "application/x-tar",
        "application/zip"
    )

    val TEXT_MIME_TYPES = listOf(
        "text/plain",
        "text/html",
        "text/css"
    )

    val APK_MIME_TYPES = listOf(
        "application/vnd.android.package-archive"
    )

    /**
     * Entries are lowercase with a leading dot because hasSuffix lowercases the name before
     * calling endsWith; an uppercase entry here would never match.
     */
    val IMAGE_SUFFIXES = arrayOf(".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp")

    /**
     * Same format rule as IMAGE_SUFFIXES: lowercase, leading dot.
     */
    val VIDEO_SUFFIXES = arrayOf(".wmv", ".avi", ".mp4", ".rmvb", ".3gp")

    /**
     * Picks the largest binary unit the size reaches and always prints two decimals: 1023 gives
     * "1023.00B", 1024 gives "1.00KB", 1536 gives "1.50KB" and 1048576 gives "1.00MB". Negative
     * sizes fall into the byte branch. The separator follows the default locale.
     */
    fun formatFileSize(size: Long): String {
        val df = DecimalFormat("#.00")
        val fileSizeByte: String
        val unit: String?

        if (size == 0L)
            return "0B"

        fileSizeByte = if (size < 1024) {
            unit = "B"
            df.format(size.toDouble())
        } else if (size < 1048576) {
            unit = "KB"
            df.format(size.toDouble() / 1024)
        } else if (size < 1073741824) {
            unit = "MB"
            df.format(size.toDouble() / 1048576)
        } else {
            unit = "GB"
            df.format(size.toDouble() / 1073741824)
        }

        return "$fileSizeByte$unit"
    }

    /**
     * A null name or an empty suffix array gives false. The match is case-insensitive only because
     * suffixes are kept lowercase.
     */
    fun hasSuffix(name: String?, fileSuffix: Array<String>): Boolean {
        for (suffix in fileSuffix) {
            if (name?.lowercase(Locale.getDefault())?.endsWith(suffix) == true) {
                return true
            }
        }
        return false
    }

    /**
     * Only the last path segment of fileName is kept, so "a/b/x.jpg" is written as "x.jpg"
     * directly in the external cache. An existing file of that name is deleted first, so the copy
     * always starts empty. The input stream is left open for the caller to close. Read and write
     * errors propagate, while a failing close of the output is only logged.
     */
    fun saveStreamToCache(context: Context, stream: InputStream, fileName: String): File {
        val baseName = File(fileName).name
        // These three names would not name a file of their own inside the cache directory, so they
        // are refused before anything is written.
        if (baseName.isEmpty() || baseName == "." || baseName == "..")
            throw IOException("Invalid file name: $fileName")
        val cacheFile = File(context.externalCacheDir, baseName)
        if (cacheFile.exists())
            cacheFile.delete()
        // A 1 MiB buffer; read returns -1 only at end of stream, and each chunk writes just the
        // len bytes actually read.
        val bytes = ByteArray(1024 * 1024)
        var len: Int
        val fos = FileOutputStream(cacheFile)
        try {
            while (stream.read(bytes).also { len = it } != -1) {
                fos.write(bytes, 0, len)
            }
            fos.flush()
        } finally {
            try {
                fos.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return cacheFile
    }

    fun deleteIfExists(file: File) {
        if (file.exists())
            deleteRecursively(file)
    }

    /**
     * 递归删除文件/文件夹
     */
    fun deleteRecursively(file: File) {
        when {
            file.isFile -> file.delete()
            else -> {
                val files = file.listFiles()
                when {
                    files.isNullOrEmpty() -> file.delete()
                    else -> {
                        for (f in files) {
                            deleteRecursively(f)
                        }
                        file.delete()
                    }
                }
            }
        }
    }

    /**
     * 根据Uri获取文件路径
     */
    fun getDataColumn(context: Context, uri: Uri,
                      selection: String?, selectionArgs: Array<String>?): String? {
        var cursor: Cursor? = null
        var fileName: String? = null
        var filePath: String? = null
        val projection = arrayOf(MediaStore.Images.Media.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME)
        try {
            cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                try {
                    val columnIndex = cursor.getColumnIndexOrThrow(projection[0])
                    filePath = cursor.getString(columnIndex)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    val columnIndex2 = cursor.getColumnIndexOrThrow(projection[1])
                    fileName = cursor.getString(columnIndex2)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            cursor?.close()

            if (!filePath.isNullOrEmpty()) {
                val file = File(filePath)
                if (file.exists()) {
                    return file.path
                } else {
                    return filePath
                }
            }

            // 没有文件路径时，按显示名称（或Uri末段）复制到缓存目录
            if (fileName.isNullOrEmpty()) {
                fileName = uri.toString()
                fileName = fileName.substring(fileName.lastIndexOf(File.separatorChar) + 1);
            }

            return copyUriToCache(context, uri, fileName)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return filePath
    }

    /**
     * The header's stored name bytes are decoded as UTF-8 by Kotlin's String(ByteArray). The !!
     * calls throw if the header cannot be read or carries no name. The file is placed in the
     * uidValue directory under a name made unique.
     */
    fun getRedFileRealPath(fileInfo: FileInfo, resolver: ContentResolver?): String {
        val file = RedFileHeader.read(fileInfo, resolver)!!
        val name = String(file.redfileRealName!!)
        return getUniqueFile(File("${MyApplication.uidValue}${File.separator}$name")).path
    }

    /**
     * Every call yields the same fixed path in the regionValue directory and deletes whatever is
     * there, so each operation starts from an absent file.
     */
    fun getEncTempPath(): String {
        val tempFile = File("${MyApplication.regionValue}${File.separator}enc&dec.temp")
        if (tempFile.exists())
            tempFile.delete()
        return tempFile.path
    }

    /**
     * Only the last extension is replaced: "photo.jpg" becomes "photo.enc" and "a.tar.gz" becomes
     * "a.tar.enc". A name without a dot, or with its only dot at index 0 such as ".rc", simply
     * gets ".enc" appended.
     */
    fun getEncryptedPath(fileName: String): String {
        val pointIndex = fileName.lastIndexOf(".")
        val name = if (pointIndex > 0)
            fileName.substring(0, pointIndex) + ".enc"
        else
            "$fileName.enc"
        return getUniqueFile(File("${MyApplication.uidValue}${File.separator}$name")).path
    }

    /**
     * 把File转换为FileInfo
     */
    fun fileToFileInfo(file: File): FileInfo {
        val fileInfo = FileInfo()

        val name = file.name
        fileInfo.name = name
        fileInfo.path = file.path
        fileInfo.size = file.length()
        fileInfo.directory = file.isDirectory
        fileInfo.modifiedTime = file.lastModified()

        if (file.isDirectory) { // 文件夹：设置子项数
            fileInfo.childItem = file.listFiles(DirFilter(1))?.size ?: 0
        } else { // 文件：解析后缀名和加密状态
            val pointIndex = name.lastIndexOf(".")
            if (pointIndex > 0)
                fileInfo.suffix = name.substring(pointIndex)
            else
                fileInfo.suffix = ""

            val encType = RedFileHeader.encType(file)
            fileInfo.encryptType = encType
        }
        return fileInfo
    }

    /**
     * 复制Uri对应的文件到缓存目录
     */
    fun copyUriToCache(context: Context, uri: Uri, fileName: String): String? {
        var string: String? = null
        var stream: InputStream? = null

        val authority = uri.authority ?: return null

        try {
            stream = context.contentResolver.openInputStream(uri)
            if (stream != null) {
                // The limit is decimal: 20 × 1000 × 1000 = 20,000,000 bytes, not 20 MiB.
                if (stream.available() <= 20 * 1000 * 1000) { // 默认限制文件大小不超过20M
                    val cacheFile = saveStreamToCache(context, stream, fileName)
                    // available() need not be the whole size, so the copy itself is measured too.
                    if (cacheFile.length() > 20 * 1000 * 1000) { cacheFile.delete(); return "overlength" }
                    string = cacheFile.path
                } else {
                    return "overlength"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                stream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return string
    }

    /**
     * 根据Uri获取文件路径
     */
    fun getPathFromUri(context: Context, uri: Uri): String? {
        var path: String? = null
        // Media document ids have the form "type:id", so "video:42" queries the video table with
        // _ID = 42, and any type other than video or audio falls back to images. Numeric download
        // ids are turned into a public_downloads row Uri. Document Uris from other authorities
        // leave the result null.
        if (DocumentsContract.isDocumentUri(context, uri)) { // DocumentProvider
            val docId: String = DocumentsContract.getDocumentId(uri)
            when {
                "com.android.providers.media.documents" == uri.authority -> {
                    val split = docId.split(":".toRegex())
                        .dropLastWhile { it.isEmpty() }.toTypedArray()
                    val id: String = split[1]
                    val selection = MediaStore.Images.Media._ID + "=?"
                    val selectionArgs = arrayOf(id)
                    val contentUri = when (split[0]) {
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    path = getDataColumn(context, contentUri, selection, selectionArgs)
                }
                "com.android.providers.downloads.documents" == uri.authority -> {
                    // Ids such as "msf:12" or "raw:/path" are no row of public_downloads.
                    val contentUri = docId.toLongOrNull()?.let {
                        ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), it)
                    } ?: uri
                    path = getDataColumn(context, contentUri, null, null)
                }
            }
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.scheme!!, ignoreCase = true)) {
            path = getDataColumn(context, uri, null, null)
        } else if (ContentResolver.SCHEME_FILE == uri.scheme) {
            path = uri.path
        }

        return path
    }

    /**
     * 获取唯一文件：防止文件冲突
     */
    fun getUniqueFile(file: File): File {
        val name = file.name

        if (!file.exists())
            return file

        val pointIndex = name.lastIndexOf(".")
        var count = 1
        var newFile: File

        if (pointIndex > 0) {
            val nameNoType = name.substring(0, pointIndex)
            val nameType = name.substring(pointIndex)

            while (true) {
                val realName = "${nameNoType}(${count})${nameType}"
                newFile = File("${file.parent}${File.separator}$realName")
                if (!newFile.exists())
                    break
                count++
            }
        } else {
            while (true) {
                val realName = "${name}(${count})"
                newFile = File("${file.parent}${File.separator}$realName")
                if (!newFile.exists())
                    break
                count++
            }
        }

        return newFile
    }

    /**
     * 获取文件/文件夹大小
     */
    fun getSize(file: File): Long {
        if (file.isFile)
            return file.length()

        var size: Long = 0
        val files = file.listFiles()
        if (files != null)
            for (f in files)
                size += getSize(f)

        return size
    }

    /**
     * Tries "MG-<date>.zip" in the regionValue directory, then "MG-<date>-1.zip",
     * "MG-<date>-2.zip" and so on until a name is free. The post-increment makes 1 the first
     * serial. The file itself is not created.
     */
    fun createBackupFile(): File {
        val date = Date()
        val s = SimpleDateFormat("yyyy-MM-dd").format(date)
        val name = String.format("MG-%s.zip", s)

        var file = File(File(MyApplication.regionValue!!), name)
        var serial = 1
        while (file.exists()) {
            file = File(File(MyApplication.regionValue!!), String.format("MG-%s-%d.zip", s, serial++))
        }

        return file
    }

    /**
     * Decided by the name's suffix alone, not by the file's content.
     */
    fun isImageFile(fileInfo: FileInfo): Boolean {
        return hasSuffix(fileInfo.name, IMAGE_SUFFIXES)
    }

    /**
     * 文件名是否合法
     */
    fun isValidFileName(fileName: String): Boolean {
        if (fileName.isEmpty() || fileName.length > 255 || fileName.endsWith("."))
            return false
        if (fileName.length > 1)
            return Regex("[^\\s\\\\/:\\*\\?\\\"<>\\|](\\x20|[^\\s\\\\/:\\*\\?\\\"<>\\|])*[^\\s\\\\/:\\*\\?\\\"<>\\|\\.]\$").matches(fileName)
        return !(fileName.contains('\\') || fileName.contains('/') || fileName.contains(':') ||
                fileName.contains('*') || fileName.contains('?') || fileName.contains('"') ||
                fileName.contains('<') || fileName.contains('>') || fileName.contains('|'))
    }

    fun scanMediaFile(context: Context, file: File) {
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
            data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                FileProvider.getUriForFile(MyApplication.applicationContext!!, "${MyApplication.applicationContext!!.packageName}.fileprovider", file)
            else
                Uri.fromFile(file)
        }

        context.sendBroadcast(intent)
        try {
            MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // orderType true sorts descending. FileSortComparator's flag gives ascending names, times and
    // sizes when true, and ascending suffixes when false.
    fun sortByName(fileList: ArrayList<FileInfo>, orderType: Boolean) =
        fileList.sortWith(FileSortComparator(!orderType, 1))

    /**
     * Passes the negated flag, so false sorts oldest first.
     */
    fun sortByDate(fileList: ArrayList<FileInfo>, orderType: Boolean) =
        fileList.sortWith(FileSortComparator(!orderType, 0))

    /**
     * Passes orderType unchanged, because the comparator's suffix flag runs the other way; true
     * therefore still means descending.
     */
    fun sortByType(fileList: ArrayList<FileInfo>, orderType: Boolean) =
        fileList.sortWith(FileSortComparator(orderType, 2))

    /**
     * Passes the negated flag, so false sorts smallest first.
     */
    fun sortBySize(fileList: ArrayList<FileInfo>, orderType: Boolean) =
        fileList.sortWith(FileSortComparator(!orderType, 3))
}
