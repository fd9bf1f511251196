/*
 * Handles clicks for several dialogs. It picks the action by caseIndex and casts the untyped
 * activity and dialog fields to the types that case expects, so a mismatched pair throws
 * ClassCastException. Cases 0 to 3 each end by dismissing their MaterialDialog. The last case
 * instead treats the two fields as a contacts adapter and the person to remove from it. The
 * network cases run their request on the io scheduler, take results on the main thread and keep
 * the Disposable in the presenter's disposables.
 */
package com.calleza.redfile.activity

import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.calleza.redfile.MyApplication
import com.calleza.redfile.bean.CommonEvent
import com.calleza.redfile.bean.ContactsPerson
import com.calleza.redfile.fragment.MainMeunFragment
import com.calleza.redfile.presenter.CallbackConsumer
import com.calleza.redfile.presenter.DecryptActivationResultConsumer
import com.calleza.redfile.presenter.HideLoadingErrorConsumer
import com.calleza.redfile.presenter.MainMenuPresenter
import com.calleza.redfile.presenter.ProgressDismissAction
import com.calleza.redfile.presenter.printError
import com.calleza.redfile.presenter.TimerPresenter
import com.calleza.redfile.presenter.UnregisterResultHandler
import com.calleza.redfile.presenter.VerifyingToastAction
import com.calleza.redfile.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.adapter.ContactsPersonAdapter
import permission.StoragePermissions
import app.network.ApiClientHolder
import app.crypto.ConfigHolder
import app.crypto.ToastHolder

class DialogClickHandler(val activity: Any, val caseIndex: Int, val dialog: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (caseIndex) {
            0 -> {
                activity as AddFilesEncDecActivity
                val dialog1 = dialog as MaterialDialog
                // Asks for every permission in StoragePermissions.storagePermissions, passing the
                // storage rationale string, and the dialog is dismissed once this call returns.
                com.bumptech.glide.d.requestPermissions(
                    activity,
                    activity.getString(R.string.permission_request_storage), *StoragePermissions.storagePermissions
                )

                dialog1.dismiss()
            }
            1 -> {
                val presenter = (activity as DecFileStep1Activity).presenter!! as TimerPresenter
                val dialog1 = dialog as MaterialDialog
                // Account values kept in preferences
                val acctLogged: String by androidx.appcompat.app.r0_2("", "acctLogged")
                val acctStatus: Boolean by androidx.appcompat.app.r0_2(false, "acctStatus")
                // checkAuthorization is sent only when acctStatus is true, with acctLogged as
                // userName; when it is false the dialog is just dismissed.
                if (acctStatus) {
                    val map = HashMap<String, String>()
                    map["authorizationCode"] = "YOUR_AUTHORIZATION_CODE"
                    map["userName"] = acctLogged
                    val disposable = ApiClientHolder.instance.getApiService()!!.checkAuthorization(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            CallbackConsumer(DecryptActivationResultConsumer(presenter), 13),
                            CallbackConsumer(printError, 14)
                        )
                    // The subscription is kept in the presenter's disposables, so it is held by
                    // that presenter rather than by this short-lived listener.
                    presenter.disposables!!.add(disposable)
                }
                dialog1.dismiss()
            }
            2 -> {
                activity as UnregisterActivity
                val dialog1 = dialog as MaterialDialog
                val phone = activity.binding.etAccount.text!!.trim().toString()
                // Both inputs are trimmed first, so an entry of " 123456 " passes the length check
                // as "123456".
                val code = activity.binding.etSmsCode.text!!.trim().toString()
                // The checks run in order and stop at the first failure: the phone against
                // ^1\d{10}$ (a 1 followed by ten digits, eleven in all), then a code length of
                // exactly 6, then the code against the pattern for characters outside 0x00 to
                // 0xff. Only input that passes all three reaches the request.
                if (!android.support.v4.media.a_2.y("^1\\d{10}$", phone)) {
                    showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7")
                } else if (code.length != 6) {
                    // A code such as "12345" (length 5) stops here and never reaches the
                    // unregister call.
                    showToast("\u9a8c\u8bc1\u7801\u683c\u5f0f\u4e0d\u6b63\u786e")
                } else if (android.support.v4.media.a_2.y("[^\\x00-\\xff]", code)) {
                    showToast("\u9a8c\u8bc1\u7801\u683c\u5f0f\u4e0d\u6b63\u786e")
                } else {
                    val presenter = activity.presenter!!
                    val map = HashMap<String, String>()
                    map["platformType"] = "android"
                    map["languageType"] = "CN"
                    map["userName"] = phone
                    map["code"] = code
                    // doOnSubscribe sits below subscribeOn, so the verifying action runs on the
                    // thread that calls subscribe. Success, error and completion each go to their
                    // own presenter callback on the main thread.
                    val disposable = ApiClientHolder.instance.getApiService()!!.unregister(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(CallbackConsumer(VerifyingToastAction(presenter), 22))
                        .subscribe(
                            CallbackConsumer(UnregisterResultHandler(presenter), 23),
                            CallbackConsumer(HideLoadingErrorConsumer(presenter), 24),
                            ProgressDismissAction(presenter, 13)
                        )
                    presenter.disposables!!.add(disposable)
                }
                // This runs after every branch, including failed validation, so a wrong entry
                // closes the dialog together with showing its toast.
                dialog1.dismiss()
            }
            3 -> {
                val presenter = (activity as MainMeunFragment).presenter!! as MainMenuPresenter
                // acctStatus is set to false before updateLoginState is called, and only then is
                // CommonEvent 10003 posted through ConfigHolder.
                presenter.acctStatus = false
                presenter.view!!.updateLoginState()
                ConfigHolder.post(CommonEvent<Any>(10003))
                val infoDialog = dialog as MaterialDialog
                infoDialog.dismiss()
            }
            else-> {
                // In this branch the activity field holds a ContactsPersonAdapter and the dialog
                // field holds the ContactsPerson to delete.
                activity as ContactsPersonAdapter
                val person = dialog as ContactsPerson

                // The person is removed from both allContacts and displayedPersons.
                activity.allContacts.remove(person)

                val origin = activity.displayedPersons!!

                origin.remove(person)
                // This is the height of the remaining rows at 40dp each, converted to pixels. At
                // density 2.0 each row is (80 + 0.5).toInt() = 80px, so 3 rows give 240. Below
                // popupHeight the popup wraps its content; otherwise it is set to popupHeight.
                val itemHeight = origin.size * (40 * activity.context.resources.displayMetrics.density + 0.5).toInt()
                val origin_height = activity.popupHeight
                if (itemHeight < origin_height) {
                    activity.popHeightListener.setPopHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                } else {
                    activity.popHeightListener.setPopHeight(origin_height)
                }
                activity.notifyDataSetChanged()
                activity.contactsOptionListener!!.onContactsDel(person)

                // The size is tested after removal, so onHidePow fires when exactly one displayed
                // person remains. Removing the last one (size 0) does not trigger it.
                if (origin.size == 1) {
                    activity.contactsOptionListener!!.onHidePow()
                }

            }
        }
    }

    // Shows the message in the shared Toast, creating it on first use.
    private fun showToast(message: String) {
        // One Toast is reused, so a later message replaces its text instead of creating another
        // Toast.
        if (ToastHolder.toast != null) {
            ToastHolder.toast!!.setText(message)
        } else {
            // The Toast is built with the application context and empty text, then given the
            // message.
            val toast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
            ToastHolder.toast = toast
            toast.setText(message)
        }
        ToastHolder.toast!!.show()
    }

}
