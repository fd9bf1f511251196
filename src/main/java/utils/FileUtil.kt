package utils

import app.crypto.FileUtils
import java.io.File

/** The encrypt screen's name for the temporary zip of several files or a folder. */
object FileUtil {
    fun getZipFileTempNew(): File = FileUtils.createBackupFile()
}
