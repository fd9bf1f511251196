package contract

/** View side of the change-password screen, as its presenter sees it. */
interface ModifyPwdView
