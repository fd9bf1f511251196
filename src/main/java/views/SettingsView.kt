package views

/** View side of the settings screen. */
interface SettingsView
