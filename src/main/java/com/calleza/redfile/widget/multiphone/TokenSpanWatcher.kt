/*
 * Mirrors token spans added to or removed from a TokenCompleteTextView into its tokenObjects list,
 * skipping changes made while the view ignores token changes or has an internal edit in progress.
 * An added token is checked against the token limit. If a listener is set, its phone is then
 * validated and checked for duplicates against the activity's receiver field, and an accepted
 * number is stored through RedFileDao and reloaded into the activity's contacts adapter. A
 * rejected token gets a message on one shared Toast and is handed to a PostedViewTask posted on
 * the view.
 */
package com.calleza.redfile.widget.multiphone

import android.text.SpanWatcher
import android.text.Spannable
import android.text.TextUtils
import android.widget.Toast
import app.callback.PostedViewTask
import app.crypto.ToastHolder
import com.calleza.redfile.MyApplication
import com.calleza.redfile.activity.EncFileStep1Activity
import com.calleza.redfile.bean.ContactsPerson
import com.calleza.redfile.db.RedFileDao

class TokenSpanWatcher(tokenView: TokenCompleteTextView<*>) : SpanWatcher {
    val mTokenView: TokenCompleteTextView<*> = tokenView
    override fun onSpanAdded(text: Spannable, what: Any, start: Int, end: Int) {
        // Only TokenSpan changes matter; other spans on the same text pass through untouched.
        if (what is TokenSpan) {
            if (!mTokenView.ignoreTokenChanges && !mTokenView.internalEditInProgress) {
                val token = what.token
                // The token is added before the limit check, so the size compared below already
                // includes it.
                mTokenView.tokenObjects.add(token)

                // 判断是否超过该控件的最大输入数
                if (mTokenView.tokenLimit != -1 && mTokenView.tokenObjects.size > mTokenView.tokenLimit) {
                    // A limit of -1 skips the check; with a limit of 5, the sixth token makes the
                    // size 6 > 5 and takes this branch. The task is posted, so it runs after this
                    // span callback returns.
                    mTokenView.post(
                        PostedViewTask(
                            mTokenView, 5, token
                        )
                    )
                    // The limit message is shown only when a listener is set; the Toast is created
                    // once with the application context, and later calls only replace its text.
                    if (mTokenView.tokenListener != null) {
                        val text1 = "最多填写" + mTokenView.tokenLimit + " 个号码"
                        if (ToastHolder.toast != null) {
                            ToastHolder.toast!!.setText(text1)
                        } else {
                            ToastHolder.toast =
                                Toast.makeText(
                                    MyApplication.applicationContext, "", Toast.LENGTH_LONG
                                )
                            ToastHolder.toast!!.setText(text1)
                        }
                        ToastHolder.toast!!.show()
                    }
                } else {
                    val listener = mTokenView.tokenListener
                    if (listener != null) {
                        // 添加手机号
                        val activity = listener as EncFileStep1Activity
                        val tokenItem = token as ContactsPerson
                        val numberStr = tokenItem.phone
                        val index: Int
                        // Accepts exactly 11 digits starting with 1: 13800000000 passes, while
                        // 1380000000 (10 digits) or +8613800000000 fails.
                        if (numberStr.matches("^1\\d{10}$".toRegex())) {
                            //收件人手机号正确
                            val numbers = activity.binding.etAccount.objects
                            // Counts the receiver entries whose phone equals the new one.
                            var indexTemp = 0
                            for (person in numbers) {
                                if (TextUtils.equals(
                                        numberStr, person.phone
                                    )
                                ) {
                                    indexTemp += 1
                                }
                            }
                            index = indexTemp
                            // A count of 2 or more is treated as a duplicate; a single match goes
                            // on to be saved.
                            if (index > 1) {
                                // 手机号已经存在
                                if (ToastHolder.toast != null) {
                                    ToastHolder.toast!!.setText("该接收者已存在")
                                } else {
                                    ToastHolder.toast =
                                        Toast.makeText(
                                            MyApplication.applicationContext,
                                            "",
                                            Toast.LENGTH_SHORT
                                        )
                                    ToastHolder.toast!!.setText("该接收者已存在")
                                }
                                ToastHolder.toast!!.show()
                                val receiverView = activity.binding.etAccount
                                receiverView.post(
                                    PostedViewTask(receiverView, 5, tokenItem)
                                )
                            } else {
                                // 未输入相同的手机号
                                if (RedFileDao.instance == null) RedFileDao.instance =
                                    RedFileDao()
                                (RedFileDao.instance as RedFileDao)
                                    .insertPerson(
                                        ContactsPerson(
                                            0,
                                            "",
                                            numberStr,
                                            System.currentTimeMillis()
                                        )
                                    )
                                // The stored person has id 0, an empty name and the current time;
                                // the full record list is then reloaded into the adapter and
                                // redrawn, and contactsAdapter must be non-null or the !! throws.
                                if (RedFileDao.instance == null) RedFileDao.instance =
                                    RedFileDao()
                                activity.contactsAdapter!!.allContacts =
                                    (RedFileDao.instance as RedFileDao).queryRecords()
                                activity.contactsAdapter!!.notifyDataSetChanged()
                            }
                        } else {
                            // 手机号格式错误
                            if (ToastHolder.toast != null) {
                                ToastHolder.toast!!.setText("手机号格式错误,请重新填写")
                            } else {
                                ToastHolder.toast =
                                    Toast.makeText(
                                        MyApplication.applicationContext,
                                        "",
                                        Toast.LENGTH_SHORT
                                    )
                                ToastHolder.toast!!.setText("手机号格式错误,请重新填写")
                            }
                            ToastHolder.toast!!.show()
                            // An invalid number is also handed to a PostedViewTask on the receiver
                            // field, after the message is shown.
                            val receiverView = activity.binding.etAccount
                            receiverView.post(PostedViewTask(receiverView, 5, tokenItem))
                        }
                    }
                }
            }
        }
    }

    override fun onSpanRemoved(text: Spannable, what: Any, start: Int, end: Int) {
        if (what is TokenSpan) {
            if (!mTokenView.ignoreTokenChanges && !mTokenView.internalEditInProgress) {
                val token = what.token
                // The token is dropped from tokenObjects only if present, so a token that was
                // never recorded there leaves the list unchanged.
                val contains = mTokenView.tokenObjects.contains(token)
                if (contains) {
                    mTokenView.tokenObjects.remove(token)
                }
                val listener = mTokenView.tokenListener
                if (listener != null) {
                    // The removed token must be a contact of the activity's list
                    listener as EncFileStep1Activity
                    token as ContactsPerson
                }
            }
        }
    }

    /**
     * Span moves are not tracked; only additions and removals update tokenObjects.
     */
    override fun onSpanChanged(
        text: Spannable, what: Any, ostart: Int, oend: Int, nstart: Int, nend: Int
    ) {
    }
}
