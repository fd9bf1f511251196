package contract

/** View side of the register screen, as its presenter sees it. */
interface RegisterView : view.RegisterView
