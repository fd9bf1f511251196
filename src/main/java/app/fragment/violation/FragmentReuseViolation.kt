/*
 * Violation raised when a fragment is reused, carrying the earlier ID and a message naming both.
 */
package app.fragment.violation

import androidx.fragment.app.Fragment

class FragmentReuseViolation(
        fragment: Fragment,
        val previousFragmentId: String) : FragmentViolation(
        fragment,
        "Attempting to reuse fragment $fragment with previous ID $previousFragmentId")
