/*
 * Shows a full-screen guide: a ViewPager of pages with a dot indicator, plus an agreement dialog
 * that opens as soon as the data is set up and cannot be cancelled. The dialog's text has two red,
 * tappable ranges. Declining closes the app's activities through finishAffinity, while accepting
 * only dismisses the dialog. Either join button opens MainActivity and finishes this screen.
 * inflateBinding must run before initData and initListeners because both read the lateinit
 * binding, and the system-bar setup is applied again on every onResume.
 */
package com.calleza.redfile.activity

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.BarHide
import com.calleza.redfile.base.BaseActivity
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator
import com.calleza.redfile.R
import com.calleza.redfile.databinding.ActivityGuidBinding
import pagerindicator.IndicatorPageChangeListener
import com.afollestad.materialdialogs.customview.getCustomView

class GuidActivity : BaseActivity<Any>(), View.OnClickListener {

    companion object {
        const val START_INDEX = 0
    }

    /**
     * Assigned only in inflateBinding; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityGuidBinding

    override fun initData() {
        // The pager opens on the first page, and with offscreenPageLimit 4 it keeps up to four
        // pages on each side of the current one alive, so swiping back and forth does not recreate
        // them.
        val guidPagerAdapter = GuidPagerAdapter(this)
        (binding.vpStep as ViewPager).adapter = guidPagerAdapter
        (binding.vpStep as ViewPager).currentItem = 0
        (binding.vpStep as ViewPager).offscreenPageLimit = 4
        val indicator = binding.indicatorCircle as ViewPagerIndicator
        val pager = binding.vpStep as ViewPager
        // Attach the indicator to the pager: page count, no looping, follow page changes
        indicator.d = pager.adapter!!.count
        indicator.q = false
        pager.addOnPageChangeListener(IndicatorPageChangeListener(indicator))
        // With cancelable(false), back presses and outside touches cannot close the dialog, so the
        // user has to choose one of the two buttons wired below.
        val dialog = com.afollestad.materialdialogs.MaterialDialog(this).apply {
            cancelable(false)
        }
        val agreementTextView = android.support.v4.media.a_2.c(
            R.layout.dialog_splash_agreement,
            dialog,
            dialog,
            R.id.tv_agreement
        ) as TextView
        // The span offsets below are character indices into this string, with exclusive ends: 7
        // until 14 and 16 until 23 each cover seven characters. If the text changes, these numbers
        // must change too, or the colour and tap areas land on the wrong characters.
        val agreementTextString = SpannableString("\u6211\u4eec\u5c06\u901a\u8fc7\u5bc6\u9e3d\u300a\u8f6f\u4ef6\u670d\u52a1\u6761\u6b3e\u300b\u548c\u300a\u9690\u79c1\u653f\u7b56\u534f\u8bae\u300b\uff0c\u5e2e\u52a9\u60a8\u4e86\u89e3\u6211\u4eec\u4e3a\u60a8\u63d0\u4f9b\u7684\u670d\u52a1\u3001\u53ca\u624b\u673a\u3001\u5904\u7406\u4e2a\u4eba\u4fe1\u606f\u7684\u65b9\u5f0f\u3002")
        // Both ranges use the same span class and differ only in the second argument: 1 for the
        // first range and 0 for the second.
        val termsSpan = AgreementLinkSpan(this, 1)
        val privacySpan = AgreementLinkSpan(this, 0)
        agreementTextString.setSpan(ForegroundColorSpan(Color.RED), 7, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        agreementTextString.setSpan(ForegroundColorSpan(Color.RED), 16, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        agreementTextString.setSpan(termsSpan, 7, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        agreementTextString.setSpan(privacySpan, 16, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        agreementTextView.text = agreementTextString
        // LinkMovementMethod is what lets ClickableSpan instances in a TextView react to touches;
        // without it, tapping the coloured ranges does nothing.
        agreementTextView.movementMethod = LinkMovementMethod.getInstance()
        // finishAffinity closes this activity and every activity below it in the task that shares
        // its affinity, so declining leaves the app.
        dialog.getCustomView().findViewById<View>(R.id.tv_cancle).setOnClickListener { finishAffinity() }
        dialog.getCustomView().findViewById<View>(R.id.tv_ok).setOnClickListener { dialog.dismiss() }
        // Shown only after both buttons have listeners, so the dialog cannot appear without
        // working buttons.
        dialog.show()
    }

    override fun initImmersionBar() {
        val configImmersionBuilder = com.gyf.immersionbar.r_2.a.a(this).apply {
            c(false)
            n()
            e(BarHide.FLAG_HIDE_BAR)
        }
        configImmersionBuilder.f()
    }

    override fun initListeners() {
        (binding.vpStep as ViewPager).addOnPageChangeListener(GuidPageListener(this))
        (binding.tvJoinApp0 as TextView).setOnClickListener(this)
        (binding.tvJoinApp1 as TextView).setOnClickListener(this)
    }

    override fun inflateBinding(inflater: LayoutInflater) {
        // The layout is inflated with no parent, and its root is cast to RelativeLayout further
        // down, so the layout's top element has to be that type.
        val view = inflater.inflate(R.layout.activity_guid, null, false)
        // Each required child is looked up in turn; the id of the first missing one is reported
        var missingId = R.id.indicator_circle
        val indicator = com.bumptech.glide.d.u(view, R.id.indicator_circle) as ViewPagerIndicator?
        if (indicator != null) {
            missingId = R.id.tv_join_app0
            val joinApp0 = com.bumptech.glide.d.u(view, R.id.tv_join_app0) as TextView?
            if (joinApp0 != null) {
                missingId = R.id.tv_join_app1
                val joinApp1 = com.bumptech.glide.d.u(view, R.id.tv_join_app1) as TextView?
                if (joinApp1 != null) {
                    missingId = R.id.vp_step
                    val pager = com.bumptech.glide.d.u(view, R.id.vp_step) as ViewPager?
                    if (pager != null) {
                        val root = view as RelativeLayout
                        binding = ActivityGuidBinding(root, indicator, joinApp0, joinApp1, pager, 2)
                        setContentView(root)
                        return
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name, which makes the error message
        // point at the exact missing id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Both join buttons share this handler, and the clicked view is never inspected. finish()
     * takes the guide off the back stack, so pressing back in MainActivity does not return here.
     */
    override fun onClick(view: View?) {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun onBackPressed() {
        // Back navigation is disabled on the guide screen
    }

    override fun onResume() {
        super.onResume()
        // Uses the same configuration as initImmersionBar, so it is reapplied each time the
        // activity returns to the foreground.
        val configImmersionBuilder = com.gyf.immersionbar.r_2.a.a(this).apply {
            c(false)
            n()
            e(BarHide.FLAG_HIDE_BAR)
        }
        configImmersionBuilder.f()
    }

}
