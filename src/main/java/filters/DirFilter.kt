/*
 * Keeps files and folders alike, rejecting only entries that File.isHidden reports as hidden.
 */
package filters

import java.io.File
import java.io.FileFilter

/** The entries of a folder that the file lists show: none hidden. */
class DirFilter(private val kind: Int) : FileFilter {
    override fun accept(file: File): Boolean = !file.isHidden
}
