/*
 * Builds the app's folder paths from the shared storage root and stores them in MyApplication
 * fields, which getStoragePath reads back.
 */
package config

import android.os.Environment
import com.calleza.redfile.MyApplication
import java.io.File

/** The app's folders on the shared storage: its root, the files shown at home, and the temp folder. */
object AppComponent {

    /** Sets the folders MainActivity creates on start (the temp folder is emptied there). */
    fun initialize() {
        val root = Environment.getExternalStorageDirectory().absolutePath + File.separator + "Redfile"
        MyApplication.tokenValue = root
        // e.g. a root of /storage/emulated/0/Redfile gives /storage/emulated/0/Redfile/files here
        // and /storage/emulated/0/Redfile/.temp below.
        MyApplication.uidValue = root + File.separator + "files"
        MyApplication.regionValue = root + File.separator + ".temp"
    }

    /** The folder the home list starts at. */
    fun getStoragePath(): String = MyApplication.uidValue!!
}
