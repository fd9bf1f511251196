/*
 * A new delegate over the acctStatus key, with default false, is made inside each invoke, so every
 * call reads afresh.
 */
package util

/** Whether an account is logged in, read from the kept "acctStatus" value. */
object AcctStatusProvider : () -> Boolean {
    override fun invoke(): Boolean {
        val acctStatus: Boolean by androidx.appcompat.app.r0_2(false, "acctStatus")
        return acctStatus
    }
}
