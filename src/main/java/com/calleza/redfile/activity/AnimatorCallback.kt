/*
 * Handles animation callbacks according to the integer type given at construction, casting the
 * shared target to the class that type expects. Only onAnimationEnd does any work. Types 0 and 1
 * pass the step 1 activity's choices to the matching step 2 activity, post CommonEvent(20001) and
 * finish. Type 2 finishes off a progress view, and any other type hides a file icon's overlay. The
 * start, repeat and cancel callbacks keep the same when structure but do nothing, and a type
 * paired with the wrong target fails with ClassCastException at the cast.
 */
package com.calleza.redfile.activity

import android.animation.Animator
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import com.calleza.redfile.bean.CommonEvent
import com.calleza.redfile.widget.EncDecProgressView
import com.calleza.redfile.widget.fileicon.FileIcon168View
import app.crypto.ConfigHolder

/**
 * The target is typed as KeyEvent.Callback so that activities and views can share this one
 * listener class; type selects both the cast and the action.
 */
class AnimatorCallback(private val target: KeyEvent.Callback, private val type: Int)
    : Animator.AnimatorListener {

    @Suppress("EmptyFunctionBlock")
    override fun onAnimationRepeat(animation: Animator) {
        when (type) {
            0 -> { }

            1 -> { }

            2 -> { }

            else -> { }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            0 -> {
                val activity = target as DecFileStep1Activity

                val intent = Intent(activity, DecFileStep2Activity::class.java)

                // Every mode forwards fileInfo and decType, but only mode 0 also forwards
                // inputKey.
                if (activity.encryptMode == 0) {
                    intent.putExtra("fileInfo", activity.fileInfo)

                    intent.putExtra("decType", activity.encryptMode)

                    intent.putExtra("inputKey", activity.inputKey)
                }
                else {
                    intent.putExtra("fileInfo", activity.fileInfo)

                    intent.putExtra("decType", activity.encryptMode)
                }

                activity.startActivity(intent)

                // The same event code is posted by type 1, between starting the step 2 screen and
                // finishing this one.
                ConfigHolder.post(CommonEvent(20001))

                activity.finish()
            }

            1 -> {
                val activity = target as EncFileStep1Activity

                // Both mode buttons are made clickable again before the screen hands over to step
                // 2.
                with (activity.binding) {
                    with (tvGjEnc) {
                        isClickable = true
                    }

                    with (tvPtEnc) {
                        isClickable = true
                    }
                }

                val intent = Intent(activity, EncFileStep2Activity::class.java)

                intent.putParcelableArrayListExtra("fileInfos", activity.fileInfos)

                intent.putExtra("fileName", activity.fileName)

                intent.putExtra("filesSize", activity.filesSize)

                intent.putExtra("isZip", activity.isZipArchive)

                intent.putExtra("encType", activity.encryptMode)

                // Mode 1 sends the accounts list and any other mode sends password and tip
                // instead, so step 2 receives only one of the two sets.
                if (activity.encryptMode == 1) {
                    intent.putStringArrayListExtra("accounts", activity.accounts)
                }
                else {
                    intent.putExtra("password", activity.password)

                    intent.putExtra("tips", activity.passwordTip)
                }

                activity.startActivity(intent)

                ConfigHolder.post(CommonEvent(20001))

                activity.finish()
            }

            2 -> {
                with (target as EncDecProgressView) {
                    useTextProgress = true

                    // The completion listener is notified only if completed is already true when
                    // the animation ends; otherwise the view just switches to text progress.
                    if (completed) {
                        completeListener?.onComplete()
                    }
                }
            }

            else -> {
                // The !! throws NullPointerException if the icon has no overlay when its animation
                // ends.
                with ((target as FileIcon168View).progressOverlay!!) {
                    visibility = View.GONE
                }
            }
        }
    }

    @Suppress("EmptyFunctionBlock")
    override fun onAnimationCancel(animation: Animator) {
        when (type) {
            0 -> { }

            1 -> { }

            2 -> { }

            else -> { }
        }
    }

    @Suppress("EmptyFunctionBlock")
    override fun onAnimationStart(animation: Animator) {
        when (type) {
            0 -> { }

            1 -> { }

            2 -> { }

            else -> { }
        }
    }

}
