package view

/** View side of the settings screen. */
interface SettingsView
