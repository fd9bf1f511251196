/*
 * Follows BaseActivity's order. inflateBinding builds the views, and initListeners sets the title,
 * the clicks and the switch's starting state. initPresenter runs last and subscribes the presenter
 * to ConfigHolder's stream. Row clicks open other screens by id, and switch changes go to
 * CheckChangeListener.
 */
package com.calleza.redfile.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.r0_2
import androidx.appcompat.widget.a0_2
import androidx.emoji2.text.x_2
import app.crypto.ConfigHolder
import com.calleza.redfile.R
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.presenter.FinishSettingsOnEvent
import com.calleza.redfile.presenter.Function1Consumer
import com.calleza.redfile.presenter.SettingsDisposablePresenter
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KProperty
import view.SettingsView

/**
 * Settings of the logged-in account: change password, unregister and the fingerprint switch. It
 * closes itself on event 10003 (logged out).
 */
class SettingsActivity : BaseActivity<SettingsDisposablePresenter>(), SettingsView, View.OnClickListener {
    lateinit var binding: a0_2
    private lateinit var titleBinding: x_2
    /**
     * Built with the same default and key as SplashActivity's fingerprint delegate; the switch's
     * starting state comes from calling x on it with the property reference below.
     */
    val fingerprintPref = r0_2(false, "fingerprint")

    override fun inflateBinding(inflater: LayoutInflater) {
        val root = inflater.inflate(R.layout.activity_settings, null, false) as LinearLayout
        binding = a0_2(root, root.findViewById(R.id.rl_modify_pwd), root.findViewById(R.id.rl_unregister),
            root.findViewById(R.id.switch_select), null, null, 3)
        titleBinding = x_2.d(root)
        setContentView(root)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).transparentStatusBar().transparentNavigationBar()
            .statusBarDarkFont(true).navigationBarDarkIcon(true).init()
    }

    /**
     * Runs after initListeners; the subscription sits in the presenter's CompositeDisposable, so
     * disposing that container ends it.
     */
    override fun initPresenter() {
        presenter = SettingsDisposablePresenter()
        presenter!!.view = this
        presenter!!.disposables = CompositeDisposable()
        presenter!!.disposables!!.add(ConfigHolder.toFlowable().subscribe(Function1Consumer(FinishSettingsOnEvent(presenter!!), 0)))
    }

    /**
     * The switch is set before its listener is attached, so the starting isChecked value does not
     * reach CheckChangeListener.
     */
    override fun initListeners() {
        (titleBinding.e as TextView).text = getString(R.string.settings)
        (titleBinding.c as ImageView).setOnClickListener(this)
        binding.c!!.setOnClickListener(this)
        binding.d!!.setOnClickListener(this)
        (binding.e as Switch).isChecked = fingerprintPref.x(delegatedProperties[0])
        (binding.e as Switch).setOnCheckedChangeListener(CheckChangeListener(this, 1))
    }

    /**
     * A null view or an unlisted id does nothing; both rows start a screen and leave this one
     * open.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.rl_modify_pwd -> startActivity(Intent(this, ModifyPwdActivity::class.java))
            R.id.rl_unregister -> startActivity(Intent(this, UnregisterActivity::class.java))
        }
    }

    companion object {
        /**
         * A hand-built reflective reference to a Boolean property named fingerprint (JVM getter
         * descriptor ()Z), used only as the argument to fingerprintPref.x.
         */
        val delegatedProperties: Array<KProperty<*>> = arrayOf(
            Reflection.property1(PropertyReference1Impl(SettingsActivity::class.java, "fingerprint", "getFingerprint()Z", 0))
        )
    }
}
