/*
 * Lists five help topics under a shared header. Tapping a topic starts HelpNextActivity with the
 * topic's title string as "item" and its position 0 to 4 as "index". HelpNextActivity uses that
 * number to choose which set of help_<n>_* resources to page through. The back icon calls
 * onBackPressed. Before showing the layout, inflateBinding checks that six child views exist and
 * throws if any is missing.
 */
package com.calleza.redfile.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.a0_2
import androidx.emoji2.text.x_2
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.R

class HelpActivity : BaseActivity<Any>(), View.OnClickListener {

    private lateinit var binding: a0_2
    private lateinit var titleBinding: x_2

    override fun inflateBinding(inflater: LayoutInflater) {
        val view = inflater.inflate(R.layout.activity_help, null, false)
        // Each required child is looked up in turn; the id of the first missing one is reported
        var missingId = R.id.cv_1
        val cv1 = com.bumptech.glide.d.u(view, R.id.cv_1) as LinearLayout?
        if (cv1 != null) {
            missingId = R.id.cv_2
            val cv2 = com.bumptech.glide.d.u(view, R.id.cv_2) as LinearLayout?
            if (cv2 != null) {
                missingId = R.id.cv_3
                val cv3 = com.bumptech.glide.d.u(view, R.id.cv_3) as LinearLayout?
                if (cv3 != null) {
                    missingId = R.id.cv_4
                    val cv4 = com.bumptech.glide.d.u(view, R.id.cv_4) as LinearLayout?
                    if (cv4 != null) {
                        missingId = R.id.cv_5
                        val cv5 = com.bumptech.glide.d.u(view, R.id.cv_5) as LinearLayout?
                        if (cv5 != null) {
                            missingId = R.id.cv_6
                            // cv_6 only has to exist; unlike the other five, it is not kept or
                            // passed on to the binding.
                            if (com.bumptech.glide.d.u<View>(view, R.id.cv_6) != null) {
                                val root = view as LinearLayout
                                binding = a0_2(root, cv1, cv2, cv3, cv4, cv5, 1)
                                titleBinding = x_2.d(root)
                                setContentView(root)
                                return
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initImmersionBar() {
        com.gyf.immersionbar.r_2.a.a(this).apply {
            o()
            n()
            h()
            i()
        }.f()
    }

    /**
     * Sets the header title and sends clicks from the back icon and the five views held by binding
     * to onClick in this class.
     */
    override fun initListeners() {
        (titleBinding.e as TextView).text = getString(R.string.str_help)
        (titleBinding.c as ImageView).setOnClickListener(this)
        (binding.c as LinearLayout).setOnClickListener(this)
        (binding.d as LinearLayout).setOnClickListener(this)
        (binding.e as LinearLayout).setOnClickListener(this)
        (binding.f as LinearLayout).setOnClickListener(this)
        (binding.g as LinearLayout).setOnClickListener(this)
    }

    /**
     * Nothing to load here; the content comes entirely from the layout and the listeners set up
     * above.
     */
    override fun initData() {
    }

    /**
     * A new intent is built on every click. For example, cv_3 sends index 2, which makes
     * HelpNextActivity load help_3_1 to help_3_4. Clicks whose ids have no branch below do
     * nothing.
     */
    override fun onClick(view: View?) {
        val intent = Intent(this, HelpNextActivity::class.java)
        when (view?.id) {
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.cv_1 -> {
                intent.putExtra("item", getString(R.string.str_help_1))
                intent.putExtra("index", 0)
                startActivity(intent)
            }
            R.id.cv_2 -> {
                intent.putExtra("item", getString(R.string.str_help_2))
                intent.putExtra("index", 1)
                startActivity(intent)
            }
            R.id.cv_3 -> {
                intent.putExtra("item", getString(R.string.str_help_3))
                intent.putExtra("index", 2)
                startActivity(intent)
            }
            R.id.cv_4 -> {
                intent.putExtra("item", getString(R.string.str_help_4))
                intent.putExtra("index", 3)
                startActivity(intent)
            }
            R.id.cv_5 -> {
                intent.putExtra("item", getString(R.string.str_help_5))
                intent.putExtra("index", 4)
                startActivity(intent)
            }
        }
    }
}
