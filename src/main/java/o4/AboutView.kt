package o4

import contract.BaseView

/** View side of the about screen. */
interface AboutView : BaseView
