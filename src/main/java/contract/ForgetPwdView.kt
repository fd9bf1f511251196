package contract

/** View side of the forgotten-password screen, as its presenter sees it. */
interface ForgetPwdView : view.ForgetPwdView
