package contract

/** View side of the encrypt result screen, as its presenter sees it. */
interface AccountView
