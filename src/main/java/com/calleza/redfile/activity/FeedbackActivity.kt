/*
 * Collects feedback text and an optional contact entry, checks them when the title bar's commit
 * text is tapped, and hands valid input to FeedbackPresenter.submitFeedback. initPresenter builds
 * the presenter with this activity as both its view and its activity. The views come from
 * inflateBinding, and its two lateinit bindings must be set before initView wires the listeners.
 * Error prompts go through one Toast kept in ToastHolder.
 */
package com.calleza.redfile.activity

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import com.gyf.immersionbar.ImmersionBar
import com.calleza.redfile.MyApplication
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.presenter.FeedbackPresenter
import com.calleza.redfile.R
import com.calleza.redfile.databinding.ActivityFeedbackBinding
import com.calleza.redfile.databinding.LayoutTitleBinding
import contract.FeedbackView
import io.reactivex.disposables.CompositeDisposable
import app.crypto.ToastHolder

class FeedbackActivity : BaseActivity<FeedbackPresenter>(), FeedbackView, View.OnClickListener {

    private lateinit var binding: ActivityFeedbackBinding
    private lateinit var titleBinding: LayoutTitleBinding

    /**
     * Feature label sent as the first argument of every submission. It holds the empty string
     * until initView loads it from resources.
     */
    var feedbackFeature = ""

    override fun initPresenter() {
        presenter = FeedbackPresenter()
        presenter?.view = this
        presenter?.disposables = CompositeDisposable()
        // This reads back the view assigned just above, so the view must be set first. The cast
        // holds because the view is this activity.
        presenter?.activity = presenter?.view!! as BaseActivity<*>
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).run {
            transparentStatusBar()
            transparentNavigationBar()
            statusBarDarkFont(true)
            navigationBarDarkIcon(true)
            init()
        }
    }

    override fun initView() {
        feedbackFeature = getString(R.string.feedback_feature)

        titleBinding.tvTitle.text = getString(R.string.feed_back)

        titleBinding.ivBack.setOnClickListener(this)
        titleBinding.tvRight.visibility = View.VISIBLE
        titleBinding.tvRight.text = getString(R.string.commit)
        titleBinding.tvRight.setOnClickListener(this)

        binding.rgType.setOnCheckedChangeListener(RadioCheckedChangeListener(this, 1))
    }

    override fun inflateBinding(inflater: LayoutInflater) {
        binding = ActivityFeedbackBinding.inflate(inflater)
        // The title bar is bound from the same root view rather than inflated on its own, so its
        // views must exist inside the feedback layout.
        titleBinding = LayoutTitleBinding.bind(binding.root)
        setContentView(binding.root)
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.tv_right -> {
                // Both are trimmed, so feedback made of spaces counts as empty.
                val feedbackText = binding.etText.text.toString().trim()
                val contactInfo = binding.etPhone.text.toString().trim()

                // Empty feedback stops the submission with a prompt to enter text. The shared
                // Toast is created with the application context on first use and reused after
                // that.
                if (TextUtils.isEmpty(feedbackText)) {
                    val toast = ToastHolder.toast
                    if (toast != null) {
                        toast.setText("请输入反馈信息")
                    } else {
                        ToastHolder.toast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                        ToastHolder.toast!!.setText("请输入反馈信息")
                    }
                    ToastHolder.toast!!.show()
                } else if (!TextUtils.isEmpty(contactInfo)) {
                    if ("\\w+(\\.\\w+)*@\\w+(\\.\\w+)+".toPattern().matcher(contactInfo).matches() ||
                        "^1\\d{10}$".toRegex().matches(contactInfo)) {
                        presenter!!.submitFeedback(feedbackFeature, feedbackText, contactInfo)
                    } else {
                        val toast = ToastHolder.toast
                        if (toast != null) {
                            toast.setText("请输入正确的手机号或邮箱地址")
                        } else {
                            ToastHolder.toast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                            ToastHolder.toast!!.setText("请输入正确的手机号或邮箱地址")
                        }
                        ToastHolder.toast!!.show()
                    }
                } else {
                    presenter!!.submitFeedback(feedbackFeature, feedbackText, contactInfo)
                }
            }
        }
    }

}
