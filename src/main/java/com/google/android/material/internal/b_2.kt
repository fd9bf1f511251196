/*
 * Every call goes straight to the wrapped CheckableGroup and returns false.
 */
package com.google.android.material.internal

import com.google.android.material.chip.Chip

/**
 * A chip group's check bookkeeping (CheckableGroup) under the short names the chip relay calls:
 * a checks a chip, e(chip, required) unchecks it, e is selectionRequired, d reports a change. The
 * group itself tells its listener, so a and e report no further change.
 */
class b_2(private val group: CheckableGroup<Chip>) {
    @JvmField
    var e = group.isSelectionRequired

    fun a(chip: Chip): Boolean {
        group.check(chip.id)
        return false
    }

    fun e(chip: Chip, required: Boolean): Boolean {
        // A required selection keeps its last chip: with required true and exactly one chip
        // checked, the uncheck is skipped.
        if (!required || group.checkedIds.size > 1) group.uncheck(chip.id)
        return false
    }

    fun d() {}
}
