/*
 * Shows the app's main menu: it builds the menu view and binding by hand, shows or hides the
 * account controls by login state, and sends each row's click to an activity, a dialog or a
 * login-required toast. Login state comes from two fields, isLoginStatus and acctLogged, each read
 * with the matching KProperty from the companion's properties array. The binding is created in
 * onCreateView and cleared in releaseBinding, and every method that dereferences it with !! must
 * run between those two calls. initPresenter wires a MainMenuPresenter to this view and keeps its
 * event subscription in the presenter's disposables.
 */
package com.calleza.redfile.fragment

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KProperty

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.r0_2
import androidx.fragment.app.Fragment

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import com.calleza.redfile.MyApplication
import com.calleza.redfile.activity.AboutActivity
import com.calleza.redfile.activity.DialogClickHandler
import com.calleza.redfile.activity.DismissDialogClickListener
import com.calleza.redfile.activity.FeedbackActivity
import com.calleza.redfile.activity.HelpActivity
import com.calleza.redfile.activity.LoginPwdActivity
import com.calleza.redfile.activity.RegisterActivity
import com.calleza.redfile.activity.SettingsActivity
import com.calleza.redfile.activity.UnlockActivity
import com.calleza.redfile.presenter.MainMenuPresenter
import com.calleza.redfile.presenter.Function1Consumer
import com.calleza.redfile.presenter.MainMenuEventHandler
import com.calleza.redfile.widget.dialog.ShareDialog
import com.calleza.redfile.R

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable


import base.BaseMvpFragment
import view.MainMenuView
import com.calleza.redfile.databinding.MainMenuFragmentBinding
import app.crypto.ToastHolder
import app.crypto.ConfigHolder

/**
 * Serves as the presenter's MainMenuView and as the one click listener for every menu control,
 * dispatching by view id in onClick.
 */
class MainMeunFragment : BaseMvpFragment<MainMenuPresenter?>(), MainMenuView, View.OnClickListener {
    /**
     * Null before onCreateView and after releaseBinding; the !! uses below throw
     * NullPointerException in either window.
     */
    var binding: MainMenuFragmentBinding? = null
    /**
     * Read through x with properties[0]; isLoggedIn casts the result to Boolean, which matches the
     * false literal given here.
     */
    private val isLoginStatus = r0_2(false, "acctStatus")
    /**
     * Read through x with properties[1] and cast to String in updateLoginState; the key string
     * here matches that property's name.
     */
    private val acctLogged = r0_2("", "acctLogged")

    /**
     * dialog
     */
    private var recommendDialog: ShareDialog? = null
    override fun onResume() {
        super.onResume()
        // Re-reads login state on every resume, so a login or logout done in another activity
        // shows up when the user comes back.
        updateLoginState()
    }

    /** A share dialog still listing apps stops here, so its result reaches no ended views. */
    override fun onDestroy() {
        super.onDestroy()
        // The safe calls skip this when the share dialog was never opened.
        recommendDialog?.disposables?.dispose()
    }

    override fun initPresenter() {
        // The view and disposables must be set before the subscription below, because it
        // dereferences disposables with !!.
        presenter = MainMenuPresenter()
        presenter!!.view = this
        presenter!!.disposables = CompositeDisposable()
        (presenter!!.view as Fragment).requireContext()
        // Adding the subscription to the presenter's CompositeDisposable ties its lifetime to that
        // container: disposing the container disposes it.
        val disposable: Disposable = ConfigHolder.toFlowable()
            .subscribe(Function1Consumer(MainMenuEventHandler(presenter!!), 17))
        presenter!!.disposables!!.add(disposable)
    }

    override fun initListeners() {
        // Registers this fragment for all eight clickable controls; onClick needs a branch for
        // each id, and views without a listener here never reach it.
        binding!!.rlAbout.setOnClickListener(this)
        binding!!.rlFuncUnlock.setOnClickListener(this)
        binding!!.rlHelp.setOnClickListener(this)
        binding!!.rlModifyPwd.setOnClickListener(this)
        binding!!.rlOpinionsAndFeedback.setOnClickListener(this)
        binding!!.rlRecommendedToFriends.setOnClickListener(this)
        binding!!.btnLogin.setOnClickListener(this)
        binding!!.tvLogout.setOnClickListener(this)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): LinearLayout {
        // Inflates without attaching to the parent, leaving that to the fragment framework.
        val inflate: View = layoutInflater.inflate(R.layout.fragment_main_menu, viewGroup, false)
        // id of the view currently being looked up, reported if it is missing
        var id = R.id.btn_login
        // Each lookup is null-checked before the next one runs; the first null leaves the chain,
        // and id still holds that view's id for the exception at the end. For example, if rl_help
        // is absent, id is R.id.rl_help when the throw runs.
        val btnLogin = com.bumptech.glide.d.u(inflate, R.id.btn_login) as Button?
        if (btnLogin != null) {
            // The seven tag images must be present but are not kept in the binding.
            id = R.id.iv_tag0
            if ((com.bumptech.glide.d.u(inflate, R.id.iv_tag0) as ImageView?) != null) {
                id = R.id.iv_tag1
                if ((com.bumptech.glide.d.u(inflate, R.id.iv_tag1) as ImageView?) != null) {
                    id = R.id.iv_tag2
                    if ((com.bumptech.glide.d.u(inflate, R.id.iv_tag2) as ImageView?) != null) {
                        id = R.id.iv_tag21
                        if ((com.bumptech.glide.d.u(inflate, R.id.iv_tag21) as ImageView?) != null) {
                            id = R.id.iv_tag3
                            if ((com.bumptech.glide.d.u(inflate, R.id.iv_tag3) as ImageView?) != null) {
                                id = R.id.iv_tag4
                                if ((com.bumptech.glide.d.u(inflate, R.id.iv_tag4) as ImageView?) != null) {
                                    id = R.id.iv_tag5
                                    if ((com.bumptech.glide.d.u(inflate, R.id.iv_tag5) as ImageView?) != null) {
                                        id = R.id.rl_about
                                        val rlAbout =
                                            com.bumptech.glide.d.u(inflate, R.id.rl_about) as RelativeLayout?
                                        if (rlAbout != null) {
                                            id = R.id.rl_account
                                            val rlAccount =
                                                com.bumptech.glide.d.u(inflate, R.id.rl_account) as RelativeLayout?
                                            if (rlAccount != null) {
                                                id = R.id.rl_func_unlock
                                                val rlFuncUnlock =
                                                    com.bumptech.glide.d.u(inflate, R.id.rl_func_unlock) as RelativeLayout?
                                                if (rlFuncUnlock != null) {
                                                    id = R.id.rl_help
                                                    val rlHelp =
                                                        com.bumptech.glide.d.u(inflate, R.id.rl_help) as RelativeLayout?
                                                    if (rlHelp != null) {
                                                        id = R.id.rl_modify_pwd
                                                        val rlModifyPwd =
                                                            com.bumptech.glide.d.u(inflate, R.id.rl_modify_pwd) as RelativeLayout?
                                                        if (rlModifyPwd != null) {
                                                            id = R.id.rl_opinions_and_feedback
                                                            val rlOpinionsAndFeedback =
                                                                com.bumptech.glide.d.u(inflate, R.id.rl_opinions_and_feedback) as RelativeLayout?
                                                            if (rlOpinionsAndFeedback != null) {
                                                                id = R.id.rl_recommended_to_friends
                                                                val rlRecommendedToFriends =
                                                                    com.bumptech.glide.d.u(inflate, R.id.rl_recommended_to_friends) as RelativeLayout?
                                                                if (rlRecommendedToFriends != null) {
                                                                    id = R.id.tv_account
                                                                    val tvAccount =
                                                                        com.bumptech.glide.d.u(inflate, R.id.tv_account) as TextView?
                                                                    if (tvAccount != null) {
                                                                        id = R.id.tv_logout
                                                                        val tvLogout =
                                                                            com.bumptech.glide.d.u(inflate, R.id.tv_logout) as TextView?
                                                                        if (tvLogout != null) {
                                                                            // The root must be a LinearLayout; any other root
                                                                            // type fails this cast with ClassCastException
                                                                            // rather than the missing-view error.
                                                                            val linearLayout: LinearLayout = inflate as LinearLayout
                                                                            // Only the root and the ten views passed here can be
                                                                            // reached through binding later.
                                                                            binding = MainMenuFragmentBinding(
                                                                                linearLayout,
                                                                                btnLogin,
                                                                                rlAbout,
                                                                                rlAccount,
                                                                                rlFuncUnlock,
                                                                                rlHelp,
                                                                                rlModifyPwd,
                                                                                rlOpinionsAndFeedback,
                                                                                rlRecommendedToFriends,
                                                                                tvAccount,
                                                                                tvLogout
                                                                            )
                                                                            return linearLayout
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into its full
        // resource name for the message.
        throw NullPointerException("Missing required view with ID: ".plus(inflate.resources.getResourceName(id)))
    }

    override fun releaseBinding() {
        // After this, updateLoginState and initListeners throw on binding!! until onCreateView
        // runs again.
        binding = null
    }

    /**
     * Computed on every access, so each click re-reads the current state instead of a value cached
     * at resume.
     */
    private val isLoggedIn: Boolean
        get() = isLoginStatus.x(properties[0]) as Boolean


    override fun updateLoginState() {
        val loggedIn: Boolean = isLoggedIn
        // Read in both branches but used only when logged in.
        val logged: String = acctLogged.x(properties[1]) as String
        if (loggedIn) {
            // Trimmed before display, so a stored value of "  abc " shows as "abc".
            val trim = logged.trim()
            binding!!.tvAccount.text = trim
            binding!!.btnLogin.visibility = View.GONE
            binding!!.rlAccount.visibility = View.VISIBLE
            binding!!.tvLogout.visibility = View.VISIBLE
            binding!!.tvLogout.text = getString(R.string.login_out)
            return
        }
        // Logged out: only the login button stays visible; the account row and logout text are
        // hidden, so tv_logout cannot be clicked in this state.
        binding!!.btnLogin.visibility = View.VISIBLE
        binding!!.rlAccount.visibility = View.GONE
        binding!!.tvLogout.visibility = View.GONE
        binding!!.tvLogout.text = getString(R.string.login_out)
    }

    override fun onClick(view: View) {
        // Ids not listed here, such as rl_account, fall through and do nothing.
        when (view.id) {
            R.id.btn_login -> startActivity(Intent(mActivity, LoginPwdActivity::class.java))
            R.id.rl_about -> startActivity(Intent(mActivity, AboutActivity::class.java))
            // Unlock and password change both need login; without it they show the shared toast
            // instead of opening the activity.
            R.id.rl_func_unlock -> if (isLoggedIn) {
                startActivity(Intent(mActivity, UnlockActivity::class.java))
            } else {
                // ToastHolder keeps one Toast for the whole app, so a second tap changes the text
                // of the toast already on screen instead of queuing another. It is created with
                // the application context, so it holds no reference to this fragment's activity.
                if (ToastHolder.toast != null) {
                    ToastHolder.toast?.setText("您还未登录，请先登录")
                } else {
                    ToastHolder.toast = Toast.makeText(MyApplication.applicationContext,
                        "", Toast.LENGTH_LONG)
                    ToastHolder.toast!!.setText("您还未登录，请先登录")
                }
                ToastHolder.toast!!.show()
            }
            R.id.rl_help -> startActivity(Intent(mActivity, HelpActivity::class.java))
            // Same guard and toast handling as the unlock row.
            R.id.rl_modify_pwd -> if (isLoggedIn) {
                startActivity(Intent(mActivity, SettingsActivity::class.java))
            } else {
                if (ToastHolder.toast != null) {
                    ToastHolder.toast?.setText("您还未登录，请先登录")
                } else {
                    ToastHolder.toast = Toast.makeText(MyApplication.applicationContext,
                        "", Toast.LENGTH_LONG)
                    ToastHolder.toast!!.setText("您还未登录，请先登录")
                }
                ToastHolder.toast!!.show()
            }
            R.id.rl_opinions_and_feedback -> startActivity(Intent(mActivity, FeedbackActivity::class.java))
            R.id.rl_recommended_to_friends -> {
                // Created on first use and reused afterwards; the isShowing check stops a second
                // show after a quick double tap.
                if (null == recommendDialog) {
                    recommendDialog = ShareDialog(mActivity!!)
                }
                if (!recommendDialog!!.isShowing) recommendDialog!!.show()
            }
            // When logged in, asks for confirmation in a MaterialDialog: tv_cancle dismisses it,
            // and tv_ok goes to DialogClickHandler with this fragment and the dialog. The else
            // branch opens RegisterActivity and is reachable only if login state changed after the
            // last updateLoginState left tv_logout visible.
            R.id.tv_logout -> when {
                isLoggedIn -> {
                    val materialDialog =
                        MaterialDialog(mActivity as Context)
                    // The view this call returns gets the dismiss listener; tv_ok is looked up
                    // separately in the dialog's custom view.
                    android.support.v4.media.a_2.c(R.layout.dialog_user_logout, materialDialog, materialDialog, R.id.tv_cancle)
                        .setOnClickListener(DismissDialogClickListener(materialDialog))
                    materialDialog.getCustomView().findViewById<View>(R.id.tv_ok)
                        .setOnClickListener(DialogClickHandler(this,
                            3,
                            materialDialog))
                    materialDialog.show()
                }
                else -> startActivity(Intent(mActivity, RegisterActivity::class.java))
            }
        }
    }

    companion object {
        /**
         * Index 0 belongs to acctStatus and index 1 to acctLogged; isLoggedIn and updateLoginState
         * read by these positions, so reordering the array swaps which field each one reads.
         */
        private val properties: Array<KProperty<*>> = arrayOf<KProperty<*>>(
            Reflection.property1(
                PropertyReference1Impl(MainMeunFragment::class.java, "acctStatus", "getAcctStatus()Z", 0)
            ),
            Reflection.property1(
                PropertyReference1Impl(MainMeunFragment::class.java, "acctLogged", "getAcctLogged()Ljava/lang/String;", 0)
            )
        )
    }
}
