/*
 * Shows a web page under a title bar, with the address taken from the intent extra "url" and an
 * optional title from the extra "title". inflateBinding looks up the progress bar and the WebView,
 * assigns binding and titleBinding, and sets the content view. initView then sets the title and
 * back listener, and initData configures and loads the WebView. A ProtocolProgressClient built
 * from the WebSettings and this activity becomes the chrome client, and onDestroy destroys the
 * WebView.
 */
package com.calleza.redfile.activity

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.R

class ProtocolActivity : BaseActivity<Any>(), View.OnClickListener
{
    lateinit var binding: androidx.appcompat.app.r0_2<*>

    lateinit var titleBinding: androidx.emoji2.text.x_2

    // Uses binding, so inflateBinding must already have assigned it.
    override fun initData()
    {
        // The settings are kept in a local because ProtocolProgressClient is given the same
        // object, so any change it makes applies to this WebView.
        val webSettings: WebSettings = (binding.d_2 as WebView).settings
        webSettings.javaScriptEnabled = true

        webSettings.blockNetworkImage = true
        webSettings.allowFileAccess = false

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)

        (binding.d_2 as WebView).loadUrl(java.lang.String.valueOf(intent.getStringExtra("url")))

        (binding.d_2 as WebView).webChromeClient = ProtocolProgressClient(webSettings, this)
    }

    override fun initImmersionBar()
    {
        val mImmersionBar = com.gyf.immersionbar.r_2.a.a(this)
        mImmersionBar.o()
        mImmersionBar.n()
        mImmersionBar.h()
        mImmersionBar.i()
        mImmersionBar.f()
    }

    override fun initView()
    {
        // The string resource is the default title, and the progress bar is made visible before
        // the page loads.
        val protocolStr = getString(R.string.str_protocol)
        (titleBinding.e as TextView).text = protocolStr
        (titleBinding.c as ImageView).setOnClickListener(this)
        (binding.c as ProgressBar).visibility = View.VISIBLE

        val title = intent.getStringExtra("title")
        // TextUtils.isEmpty treats null and "" alike, so the default title stays unless the extra
        // holds text.
        if (!TextUtils.isEmpty(title))
        {
            (titleBinding.e as TextView).text = title
        }
    }

    override fun inflateBinding(inflater: LayoutInflater)
    {
        val view = inflater.inflate(R.layout.activity_protocol, null, false)
        // id follows the lookup in progress. A null progress bar reports loading_progress, and a
        // null WebView reports wb_view in the exception.
        var id = R.id.loading_progress
        val loadingProgress = com.bumptech.glide.d.u(view, R.id.loading_progress) as ProgressBar?
        if (loadingProgress != null)
        {
            id = R.id.wb_view
            val wbView = com.bumptech.glide.d.u(view, R.id.wb_view) as WebView?
            if (wbView != null)
            {
                val root = view as LinearLayout
                binding = androidx.appcompat.app.r0_2(root, loadingProgress, wbView, 12)
                titleBinding = androidx.emoji2.text.x_2.d(root)
                setContentView(root)
                return
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onClick(view: View?)
    {
        when (view?.id)
        {
            // Only iv_back is handled; clicks from any other view are ignored.
            R.id.iv_back ->
            {
                this.onBackPressed()
            }
        }
    }

    override fun onDestroy()
    {
        // WebView.destroy runs after super.onDestroy and needs binding to be assigned, or the
        // lateinit read throws.
        super.onDestroy()
        (binding.d_2 as WebView).destroy()
    }
}
