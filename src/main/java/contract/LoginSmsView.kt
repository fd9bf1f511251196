package contract

/** View side of the SMS login screen, as its presenter sees it. */
interface LoginSmsView
