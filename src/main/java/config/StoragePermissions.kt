package config

/** The storage permissions OutSideFileDialogActivity asks for. */
typealias StoragePermissions = n4.StoragePermissions
