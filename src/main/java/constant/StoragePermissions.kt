package constant

/** The storage permissions the add-files screen asks for. */
typealias StoragePermissions = n4.StoragePermissions
