/*
 * Base runtime exception for fragment violations, keeping the offending fragment.
 */
package app.fragment.violation

import androidx.fragment.app.Fragment

abstract class FragmentViolation(
        val fragment: Fragment,
        message: String? = null) : RuntimeException(message)
