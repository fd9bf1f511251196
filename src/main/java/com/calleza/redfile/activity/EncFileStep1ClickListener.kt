/*
 * Handles a dialog button click, choosing its action by mode. Mode 0 reads the stored user name
 * and activation flag. Only when the flag is true does it send an activation request, tracked in
 * the presenter's disposables. Modes 1 and 2 request the contact permissions, and any other mode
 * opens the password login screen. Every branch ends by dismissing the dialog.
 */
package com.calleza.redfile.activity

import android.content.Intent
import android.view.View
import androidx.appcompat.app.r0_2
import com.afollestad.materialdialogs.MaterialDialog
import com.calleza.redfile.presenter.ActivationResultConsumer
import com.calleza.redfile.presenter.DelayedPresenter
import com.calleza.redfile.presenter.FunctionConsumer
import com.calleza.redfile.presenter.LogErrorConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import permission.StoragePermissions
import app.network.ApiClientHolder

/** 加密步骤1界面-相关对话框与导航按钮的通用点击监听器 */
class EncFileStep1ClickListener(
    private val activity: EncFileStep1Activity,
    private val dialog: MaterialDialog,
    private val mode: Int
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (mode) {
            0 -> {
                // Both `!!` and the cast throw if the activity has no presenter or if the
                // presenter is not a DelayedPresenter.
                val presenter = activity.presenter!! as DelayedPresenter
                val userName: String by r0_2("", "acctLogged")
                val acctActivated: Boolean by r0_2(false, "acctStatus")
                // When the flag is false, no request is made and the click only closes the dialog.
                if (acctActivated) {
                    val params = hashMapOf(
                        "authorizationCode" to "YOUR_AUTHORIZATION_CODE",
                        "userName" to userName
                    )
                    // The request is subscribed on the IO scheduler and observed on the main
                    // thread, so the two consumers run where they can touch the UI. The first
                    // consumer handles the result, and the second handles any error.
                    val disposable = ApiClientHolder.instance.getApiService()!!.activate(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            FunctionConsumer(ActivationResultConsumer(presenter), 3),
                            FunctionConsumer(LogErrorConsumer, 4)
                        )
                    // `disposables!!` throws if it is null. Adding the subscription to the
                    // presenter keeps it reachable after this listener's dialog closes.
                    presenter.disposables!!.add(disposable)
                }
                // The dialog is dismissed right away, without waiting for the activation response.
                dialog.dismiss()
            }
            // Modes 1 and 2 make the same call. They pass the explanation text and spread the
            // contact permission array as varargs.
            1 -> {
                com.bumptech.glide.d.requestPermissions(
                    activity,
                    "密鸽请求读取通讯录权限",
                    *StoragePermissions.contactPermissions
                )
                dialog.dismiss()
            }
            2 -> {
                com.bumptech.glide.d.requestPermissions(
                    activity,
                    "密鸽请求读取通讯录权限",
                    *StoragePermissions.contactPermissions
                )
                dialog.dismiss()
            }
            else -> {
                // This branch covers mode 3 and any other value. It opens the login screen with an
                // empty userName extra.
                val intent = Intent(activity, LoginPwdActivity::class.java)
                intent.putExtra("userName", "")
                activity.startActivity(intent)
                dialog.dismiss()
            }
        }
    }
}
