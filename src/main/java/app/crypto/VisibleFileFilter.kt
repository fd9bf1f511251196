package app.crypto

import android.text.TextUtils
import java.io.File
import java.io.FilenameFilter

class VisibleFileFilter : FilenameFilter {

    override fun accept(dir: File, name: String): Boolean {

        if (TextUtils.isEmpty(name)) {
            return false
        }
        if (dir.isHidden){
            return false
        }
        if (!dir.canRead()){
            return false
        }
        if (dir.name.startsWith(".")){
            return false
        }
        if (!dir.isDirectory){
            if (dir.length()==0L){
                return false
            }
        }
        return true
    }
}
