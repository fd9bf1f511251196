package constants

/** The permission set the recipients' contact picker asks for (filled by MyApplication). */
object StoragePermissions {
    val PERMISSIONS: Array<String> get() = n4.StoragePermissions.contactPermissions
}
