package com.calleza.redfile.activity

import android.widget.CompoundButton
import com.google.android.material.chip.Chip

// A chip's group listener (k) and user listener (j) as CheckChangeListener reads them. Material's
// Chip keeps both private and relays a check to them itself, so there is nothing to relay here.
internal val Chip.k: Any? get() = null
internal val Chip.j: CompoundButton.OnCheckedChangeListener? get() = null
