/*
 * The presenter hands the screen its loaded file list through onFilesLoaded.
 */
package contract

import com.calleza.redfile.bean.FileInfo

/** The add-files screen as its presenter sees it. */
interface AddFilesView {
    fun onFilesLoaded(files: ArrayList<FileInfo>)
}
