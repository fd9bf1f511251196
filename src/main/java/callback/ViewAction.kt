/*
 * A stateless contract that takes a View and returns a Boolean, so a single lambda fits it.
 */
package callback

import android.view.View

/** An action performed on a view; perform tells whether it was handled. */
interface ViewAction {
    fun perform(view: View): Boolean
}
