/*
 * The presenter's single callback into the drawer, for refreshing its login display.
 */
package contract

/** View side of the drawer menu, as its presenter sees it. */
interface MainMenuView {
    fun updateLoginState()
}
