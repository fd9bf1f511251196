package view

import contract.BaseView

/** View side of the about screen. */
interface AboutView : BaseView
