package contract

/** Decrypt step 2 as its presenter sees it (view.DecFileView). */
typealias DecFileView = view.DecFileView
