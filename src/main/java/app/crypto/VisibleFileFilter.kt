/*
 * Accepts a directory entry only if its name is non-empty, it is not hidden or dot-prefixed, and
 * it is readable. Non-directories must also have non-zero length, while empty directories still
 * pass.
 */
package app.crypto

import android.text.TextUtils
import java.io.File
import java.io.FilenameFilter

class VisibleFileFilter : FilenameFilter {

    override fun accept(dir: File, name: String): Boolean {

        if (TextUtils.isEmpty(name)) {
            return false
        }
        val file = File(dir, name)
        if (file.isHidden){
            return false
        }
        if (!file.canRead()){
            return false
        }
        if (file.name.startsWith(".")){
            return false
        }
        if (!file.isDirectory){
            if (file.length()==0L){
                return false
            }
        }
        return true
    }
}
