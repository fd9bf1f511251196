/*
 * Routes checked-state changes by type. Type 0 refreshes the register screen's next button, and
 * type 1 guards the fingerprint setting on the settings screen. Any other type passes a Chip's
 * change to its internal group listener and then to its public listener. The target is cast per
 * type, so a mismatched pair throws ClassCastException.
 */
package com.calleza.redfile.activity

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.view.KeyEvent
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.Toast
import com.google.android.material.chip.Chip
import app.crypto.ChipCheckedListener

class CheckChangeListener(private val target: KeyEvent.Callback, private val type: Int)
    : android.widget.CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (type) {
            0 -> {
                (target as RegisterActivity).updateNextButton()
            }

            1 -> {
                val settingsActivity = (target as SettingsActivity)

                val fingerprintManager = settingsActivity.applicationContext.getSystemService(
                    Context.FINGERPRINT_SERVICE) as FingerprintManager

                val activity = settingsActivity

                val hardwareDetected = fingerprintManager.isHardwareDetected

                val fingerprintPref = activity.fingerprintPref

                // The stored value follows the switch only when the device has fingerprint
                // hardware and at least one enrolled fingerprint; switching it on without both is
                // rejected.
                if (hardwareDetected && fingerprintManager.hasEnrolledFingerprints()) {
                    fingerprintPref.E(SettingsActivity.delegatedProperties[0], isChecked)
                }
                else {
                    (activity.binding.e as Switch).isChecked = false

                    // Otherwise the switch is turned off and the preference forced to false, with
                    // a toast.
                    fingerprintPref.E(SettingsActivity.delegatedProperties[0], false)

                    Toast.makeText(activity, "指纹识别未打开", Toast.LENGTH_SHORT).show()
                }
            }

            else -> {
                target as Chip

                val checkedListener = target.onCheckedChangeListenerInternal

                if (checkedListener != null) {
                    val group = (checkedListener as ChipCheckedListener).group
                        as com.google.android.material.internal.b_2

                    // A checked chip goes through group.a and an unchecked one through group.e
                    // with the group's own e value; d() runs only when that call returns true.
                    if (if (isChecked) group.a(target) else group.e(target, group.e)) {
                        group.d()
                    }
                }

                // The public listener is called on every change, after the group handling, whether
                // or not an internal listener exists.
                target.onCheckedChangeListener?.onCheckedChanged(buttonView, isChecked)
            }
        }
    }

}
