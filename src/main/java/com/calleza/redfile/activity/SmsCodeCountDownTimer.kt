/*
 * Drives the 60-second resend countdown of the SMS code button on four screens, ticking every
 * second. Each tick shows the remaining seconds and disables the button. Finishing restores the
 * label, re-enables the button and clears that screen's sending flag. The activity must be the
 * class that matches type, or the cast throws ClassCastException.
 */
package com.calleza.redfile.activity

import android.os.CountDownTimer
import android.widget.TextView
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.R

// type: 0 forget password, 1 SMS login, 2 register, otherwise unregister
class SmsCodeCountDownTimer(private val activity: BaseActivity<*>, private val type: Int) : CountDownTimer(60 * 1000, 1 * 1000) {

    override fun onFinish() {
        when (type) {
            2 -> {
                val ra = activity as RegisterActivity
                (ra.binding.h as TextView).text = ra.getString(R.string.get_sms_code)
                (ra.binding.h as TextView).isEnabled = true
                ra.timing = false
            }
            0 -> {
                val fpa = activity as ForgetPwdActivity
                fpa.binding.btnSms.text = fpa.getString(R.string.get_sms_code)
                fpa.binding.btnSms.isEnabled = true
                // With smsSending false, ForgetPwdInputWatcher can enable the button again once
                // the phone is valid.
                fpa.smsSending = false
            }
            1 -> {
                val lsa = activity as LoginSmsActivity
                lsa.binding.tvTimer.text = lsa.getString(R.string.get_sms_code)
                lsa.binding.tvTimer.isEnabled = true
                lsa.smsCountingDown = false
            }
            else -> {
                // Any type outside 0 to 2 falls through to here.
                val ua = activity as UnregisterActivity
                ua.binding.btnSms.text = ua.getString(R.string.get_sms_code)
                ua.binding.btnSms.isEnabled = true
                // UnregisterInputWatcher reads smsCounting in the same way.
                ua.smsCounting = false
            }
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 59999 ms and 59000 ms both show 59s.
        val str = "${millisUntilFinished / 1000}s"
        when (type) {
            2 -> {
                val ra = activity as RegisterActivity
                (ra.binding.h as TextView).text = str
                // The check skips setting the state again on every tick once the first tick has
                // disabled it.
                if ((ra.binding.h as TextView).isEnabled) {
                    (ra.binding.h as TextView).isEnabled = false
                }
            }
            0 -> {
                val fpa = activity as ForgetPwdActivity
                fpa.binding.btnSms.text = str
                if (fpa.binding.btnSms.isEnabled) {
                    fpa.binding.btnSms.isEnabled = false
                }
            }
            1 -> {
                val lsa = activity as LoginSmsActivity
                lsa.binding.tvTimer.text = str
                if (lsa.binding.tvTimer.isEnabled) {
                    lsa.binding.tvTimer.isEnabled = false
                }
            }
            else -> {
                val ua = activity as UnregisterActivity
                ua.binding.btnSms.text = str
                if (ua.binding.btnSms.isEnabled) {
                    ua.binding.btnSms.isEnabled = false
                }
            }
        }
    }

}
