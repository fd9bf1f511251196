/*
 * Reads MyApplication.rootPath on every access, so it never holds a stale copy.
 */
package config

import com.calleza.redfile.MyApplication

/** The root of the local storage the add-files screen browses. */
object PathUtils {
    val rootPath: String get() = MyApplication.rootPath
}
