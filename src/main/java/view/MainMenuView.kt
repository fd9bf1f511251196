package view

/** View side of the drawer menu. */
interface MainMenuView : contract.MainMenuView
