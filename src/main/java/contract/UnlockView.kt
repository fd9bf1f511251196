package contract

/** View side of the unlock screen. */
interface UnlockView
