/*
 * Both getters always return null and there are no setters, so a reader such as
 * CheckChangeListener gets no listener from them and calls none.
 */
package com.calleza.redfile.activity

import android.widget.CompoundButton
import com.google.android.material.chip.Chip

// A chip's group listener (Chip.onCheckedChangeListenerInternal) and user listener (the
// CompoundButton's onCheckedChangeListener) as CheckChangeListener reads them. Material's Chip and
// CompoundButton keep both private and relay a check to them themselves, so there is nothing to
// relay here.
internal val Chip.onCheckedChangeListenerInternal: Any? get() = null
internal val Chip.onCheckedChangeListener: CompoundButton.OnCheckedChangeListener? get() = null
