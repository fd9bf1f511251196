package contract

/** View side of a screen with a plain presenter. */
interface BaseView
