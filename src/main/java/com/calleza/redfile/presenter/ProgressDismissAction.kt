/*
 * Lets one Action type hide the loading indicator for many presenter classes that share no common
 * view accessor here. The caller passes the presenter and a kind number, and run() casts by that
 * number and calls hideLoading() on the matching screen. For example, ProgressDismissAction(p, 5)
 * with a FileInfoPresenter p hides the indicator of p.view.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.base.BaseActivity
import io.reactivex.functions.Action
import base.BaseFragment
import mvp.BasePresenter

// Hides the loading indicator of the target's view; kind tells which presenter type target is
class ProgressDismissAction(val target: BasePresenter, val kind: Int) : Action {
    override fun run() {
        // kind must match the runtime type of target, or the cast throws ClassCastException. Kinds
        // 0 to 12 each name one presenter type. Any other value is treated as UnregisterPresenter.
        when(kind) {
            // FileSearchPresenter keeps its screen in fragment, not view, so this kind hides a
            // BaseFragment's indicator.
            0 -> {
                val presenter = target as FileSearchPresenter
                val fragment = presenter.fragment!! as BaseFragment<*>
                fragment.hideLoading()
            }
            // In every branch, the field that is read must be non-null when run() is called, or !!
            // throws a NullPointerException.
            1 -> {
                val presenter = target as TimerPresenter
                val view = presenter.view!! as BaseActivity<*>
                view.hideLoading()

            }
            2 -> {
                val presenter = target as DecFilePresenter
                val view = presenter.view!! as BaseActivity<*>
                view.hideLoading()
            }
            3 -> {
                val presenter = target as DelayedPresenter
                // DelayedPresenter is read through its activity field instead of view.
                val activity = presenter.activity!! as BaseActivity<*>
                activity.hideLoading()
            }
            4 -> {
                val presenter = target as FeedbackPresenter
                val view = presenter.view!! as BaseActivity<*>
                view.hideLoading()
            }
            5 -> {
                val presenter = target as FileInfoPresenter
                val view = presenter.view!! as BaseActivity<*>
                view.hideLoading()
            }
            6 -> {
                val presenter = target as ForgetPwdPresenter
                val view = presenter.view!! as BaseActivity<*>
                view.hideLoading()
            }
            7 -> {
                val presenter = target as ActivityDisposablePresenter
                val view = presenter.view!! as BaseActivity<*>
                view.hideLoading()
            }
            8 -> {
                val presenter = target as FeedbackPresenterBase
                val view = presenter.view!! as BaseActivity<*>
                view.hideLoading()
            }
            9 -> {
                val presenter = target as LoginSmsPresenter
                val view = presenter.view!! as BaseActivity<*>
                view.hideLoading()
            }
            10 -> {
                val presenter = target as ModifyPwdPresenter
                val view = presenter.view!! as BaseActivity<*>
                view.hideLoading()
            }
            11 -> {
                val presenter = target as RegisterNextPresenter
                val view = presenter.view!! as BaseActivity<*>
                view.hideLoading()
            }
            12 -> {
                val presenter = target as DisposablePresenter
                val view = presenter.view!! as BaseActivity<*>
                view.hideLoading()
            }
            else -> {
                // A new presenter type needs its own number and branch above; passing 13 with a
                // FileInfoPresenter, for example, reaches this branch and fails the cast.
                val presenter = target as UnregisterPresenter
                val view = presenter.view!! as BaseActivity<*>
                view.hideLoading()
            }
        }
    }
}
