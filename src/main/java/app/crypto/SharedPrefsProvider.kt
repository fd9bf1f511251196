/*
 * Supplies one named private SharedPreferences file as a function object, looked up from the
 * application context on every call.
 */
package app.crypto

import android.content.Context
import android.content.SharedPreferences
import com.calleza.redfile.MyApplication

object SharedPrefsProvider: () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return MyApplication.applicationContext!!.getSharedPreferences("redfile_data", Context.MODE_PRIVATE)
    }
}
