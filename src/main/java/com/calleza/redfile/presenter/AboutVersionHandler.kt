/*
 * Handles the version-check response for the about screen: on success with a non-empty version
 * name, it enables the binding's e view only when that name differs from the installed version
 * name.
 */
package com.calleza.redfile.presenter

import android.text.TextUtils
import android.widget.TextView
import com.calleza.redfile.activity.AboutActivity
import com.calleza.redfile.bean.BaseEntity
import app.crypto.ShareHelper

class AboutVersionHandler(private val presenter: BasePresenter) : (BaseEntity) -> Unit {
    override fun invoke(entity: BaseEntity) {
        if (entity.isSuccess) {
            val newVersionName = entity.data!!.get("version").asString
            if (!TextUtils.isEmpty(newVersionName)) {
                val view = presenter.view!! as AboutActivity
                val currVersionName = ShareHelper.getVersionName(view)
                // Equal names, such as "1.2" against "1.2", disable it, and differing names enable
                // it.
                val validate = !TextUtils.equals(currVersionName, newVersionName)
                (view.binding.e as TextView).isEnabled = validate
            }
        }
    }
}
