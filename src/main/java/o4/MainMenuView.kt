package o4

/** View side of the drawer menu. */
interface MainMenuView : contract.MainMenuView
