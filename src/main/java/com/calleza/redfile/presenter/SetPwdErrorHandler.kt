/*
 * On failure, this only hides the view's loading indicator and logs the error.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity

class SetPwdErrorHandler(private val presenter: ForgetPwdPresenter) : (Throwable) -> Unit {

    override fun invoke(ex: Throwable) {
        (presenter.view!! as BaseActivity<*>).hideLoading()
        ex.printStackTrace()
    }
}
