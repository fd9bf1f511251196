/*
 * Extracts the zip at fileInfo.path into dstFile and returns true once every entry has been
 * written. Each entry name is refused if it contains a literal "../", and its canonical path must
 * also stay inside the destination. Directories are created with mkdirs. Files get missing parents
 * created and are copied in 1024-byte chunks. Any refused entry or I/O error throws, and entries
 * already extracted stay on disk.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.bean.FileInfo
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

class Unzipper(val fileInfo: FileInfo, val dstFile: File) : (FileInfo) -> Boolean {

  override fun invoke(it: FileInfo): Boolean {
    val pathDst = dstFile.path
    // java.io.File drops the trailing separator, so baseDir's canonical path equals the
    // destination's own.
    val baseDir = File("$pathDst${File.separator}")
    val fileStream = FileInputStream(fileInfo.path)
    val zipStream = ZipInputStream(fileStream)

    // The archive and the entry being written close on a refused entry or a failed read or
    // write too.
    try {
      var entry: ZipEntry?
      while (zipStream.nextEntry.also { theEntry -> entry = theEntry } != null) {
        var entryName = entry!!.name
        // A quick textual refusal. The canonical-path check below covers names this test does not
        // catch.
        if (entryName.contains("../")) {
          throw Exception("发现不安全的zip文件解压路径")
        }

        if (entry!!.isDirectory) {
          // Directory entry names end in "/", which is trimmed; "docs/img/" becomes "docs/img".
          entryName = entryName.substring(0, entryName.length - 1)
          val dir = File("$pathDst${File.separator}${entryName}")
          if (!isInside(baseDir, dir)) {
            throw Exception("发现不安全的zip文件解压路径")
          }
          // mkdirs on an existing directory just returns false, so a repeated directory entry does
          // no harm.
          dir.mkdirs()
          continue
        } else {
          val file = File("${pathDst}${File.separator}${entryName}")
          if (!isInside(baseDir, file)) {
            throw Exception("发现不安全的zip文件解压路径")
          }
          val parent = file.parentFile
          // Parents are created when the archive lists a file before its directory entry, or with
          // no directory entry at all.
          if (parent.exists()) {
            // createNewFile leaves an existing file as is, and FileOutputStream then truncates it,
            // so an existing file is overwritten.
            file.createNewFile()
          } else {
            parent.mkdirs()
            file.createNewFile()
          }
          val outStream = FileOutputStream(file)
          try {
            val buf = ByteArray(1024)
            var count: Int
            // read returns -1 at the end of the current entry, not the whole archive, so this loop
            // copies exactly one entry.
            while (zipStream.read(buf).also { rd -> count = rd } != -1) {
              outStream.write(buf, 0, count)
              outStream.flush()
            }
          } finally {
            outStream.close()
          }
        }
      }
    } finally {
      zipStream.close()
    }
    return true
  }

  /**
   * Compares canonical paths, which resolve ".." and symbolic links. The separator-ended prefix
   * keeps a sibling such as /data/out2 from matching base /data/out.
   */
  private fun isInside(base: File, target: File): Boolean {
    val basePath = base.canonicalPath
    val targetPath = target.canonicalPath
    val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
    return targetPath == basePath || targetPath.startsWith(prefix)
  }

}
