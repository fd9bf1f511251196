/*
 * Only optionEvent is abstract, so a lambda can implement it; the four other handlers default to
 * doing nothing.
 */
package com.calleza.redfile.listener

import com.calleza.redfile.bean.FileInfo

/** Told which row of a file options sheet was chosen: 0 open, 1 encrypt, 2 decrypt, 3 share, 4 rename, 5 delete. */
fun interface OnFileOptionListener {
    /**
     * Gets the chosen row number and its file.
     */
    fun optionEvent(opt: Int, fileInfo: FileInfo)

    /** The result screen's handlers of rows 2 (decrypt), 3 (share), 5 (delete) and 4 (rename). */
    fun onDec(fileInfo: FileInfo) {}
    fun onShare(fileInfo: FileInfo) {}
    fun onDelete(fileInfo: FileInfo) {}
    fun onRename(fileInfo: FileInfo) {}
}
