package contract

/** Decrypt step 1 as its timer presenter sees it. */
interface DecFileStep1View : TimerView
