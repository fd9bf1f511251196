package databinding

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.calleza.redfile.widget.FilterEditText

/**
 * The views of activity_forget_pwd (kind 0, action tv_next) and activity_unregister (kind 1,
 * action tv_unregister); the action button is the same view under either name.
 */
class ActivityForgetPwdBinding(
    val root: LinearLayout,
    val btnSms: TextView,
    val etAccount: FilterEditText,
    val etSmsCode: EditText,
    val tvNext: TextView,
    val kind: Int
) {
    val tvUnregister: TextView get() = tvNext

    // The names the watchers, the countdown and the unregister dialog use.
    val etPhone: FilterEditText get() = etAccount
    val phoneInput: FilterEditText get() = etAccount
    val codeInput: EditText get() = etSmsCode
    val btnSendSms: TextView get() = btnSms
    val btnSubmit: TextView get() = tvNext
}
