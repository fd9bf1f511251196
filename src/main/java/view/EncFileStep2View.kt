package view

import contract.AccountView

/** View side of the encrypt result screen. */
interface EncFileStep2View : AccountView
