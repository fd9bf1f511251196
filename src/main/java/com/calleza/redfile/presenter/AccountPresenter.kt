/*
 * Holds the account screen's view, disposable container and host activity, which callers set
 * through setV, setD and setContext before use, and starts the decrypt flow for a chosen file.
 * ActionAdapter reads the view from here to hide loading.
 */
package com.calleza.redfile.presenter

import android.content.Intent
import androidx.appcompat.app.r0_2
import com.calleza.redfile.activity.DecFileStep1Activity
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.base.BaseActivity
import contract.AccountView
import io.reactivex.disposables.CompositeDisposable
import mvp.BasePresenter

class AccountPresenter : BasePresenter {

    var acctLogged: String by r0_2(
        ""
        ,
        "acctLogged"
    )

    var view: AccountView? = null
    var disposables: CompositeDisposable? = null
    var activity: BaseActivity<*>? = null

    fun setV(v: AccountView) { view = v }
    fun setD(d: CompositeDisposable) { disposables = d }
    /**
     * Throws if setD has not been called first.
     */
    fun getD() = disposables!!
    fun setContext(context: BaseActivity<*>) { activity = context }

    override fun onDestroy() {
        // Cancels the held subscriptions but keeps the container usable. Throws if setD was never
        // called.
        disposables!!.clear()
    }

    /** Opens decrypt step 1 for the file (the result screen's decrypt option). */
    fun prepareDecFile(fileInfo: FileInfo) {
        // The FileInfo travels under the "fileInfo" extra. setContext must have been called, or
        // the startActivity call below throws.
        val intent = Intent(activity, DecFileStep1Activity::class.java)
        intent.putExtra("fileInfo", fileInfo)
        activity!!.startActivity(intent)
    }

}
