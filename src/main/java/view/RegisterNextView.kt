package view

/** View side of the register step-2 (set password) screen, as its presenter sees it. */
interface RegisterNextView
