package contract

/** View side of the home screen, as its presenter sees it. */
interface MainView
