package view

/** View side of the decrypt step-2 screen, as its presenter sees it. */
interface DecFileView
