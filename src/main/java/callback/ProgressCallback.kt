/*
 * Carries no result: onComplete only signals that the end was reached.
 */
package callback

/** Told when an encrypt or decrypt progress view has reached its end. */
interface ProgressCallback {
    fun onComplete()
}
