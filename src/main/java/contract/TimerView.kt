package contract

/** View side of a screen driven by a timer presenter. */
interface TimerView
