/*
 * Violation for setting a fragment's user visible hint, keeping the requested value.
 */
package app.fragment.violation

import androidx.fragment.app.Fragment

class UserVisibleHintViolation(
        fragment: Fragment,
        val isVisibleToUser: Boolean) : FragmentViolation(
        fragment,
        "Attempting to set user visible hint to $isVisibleToUser for fragment $fragment")
