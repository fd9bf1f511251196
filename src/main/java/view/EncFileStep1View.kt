package view

/** View side of the encrypt step-1 screen, as its presenter sees it. */
interface EncFileStep1View
