/*
 * Shows a fixed permission message in one shared toast, creating that toast from the application
 * context only when ToastHolder has none, then showing it.
 */
package com.calleza.redfile.activity

import android.widget.Toast
import com.calleza.redfile.MyApplication
import app.crypto.ToastHolder

class ToastReadWritePermissionRunnable : Runnable {
    override fun run() {
        val toast = ToastHolder.toast
        // Reusing the held toast means repeated calls change the text of one toast instead of
        // stacking new ones.
        if (toast != null) {
            toast.setText("\u5bc6\u9e3d\u9700\u8981\u83b7\u53d6\u8bfb\u5199\u5b58\u50a8\u6743\u9650,\u8bf7\u8bbe\u7f6e")
        } else {
            val toast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
            ToastHolder.toast = toast
            toast!!.setText("\u5bc6\u9e3d\u9700\u8981\u83b7\u53d6\u8bfb\u5199\u5b58\u50a8\u6743\u9650,\u8bf7\u8bbe\u7f6e")
        }
        ToastHolder.toast!!.show()
    }
}
