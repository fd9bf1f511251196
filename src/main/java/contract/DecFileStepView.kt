package contract

/** View side of the password login screen, as its presenter sees it. */
interface DecFileStepView
