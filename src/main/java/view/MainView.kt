package view

/** View side of the home screen. */
interface MainView : contract.MainView
