package contract

/** View side of the encrypt step-1 screen. */
interface EncFileStep1View : view.EncFileStep1View
