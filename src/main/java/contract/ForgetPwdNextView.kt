package contract

/** View side of the set-new-password screen, as its presenter sees it. */
interface ForgetPwdNextView : view.ForgetPwdNextView
