package view

/** View side of the new-password screen, as its presenter sees it. */
interface ForgetPwdNextView
