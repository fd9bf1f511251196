package contract

/** View side of the unregister screen, as its presenter sees it. */
interface UnregisterView
