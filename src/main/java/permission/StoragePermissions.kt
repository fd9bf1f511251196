/*
 * Both sets are empty arrays until they are assigned, and they are read and set as whole arrays.
 */
package permission

/** The permission sets the app asks for, filled by MyApplication for the running API level. */
object StoragePermissions {
    var storagePermissions: Array<String> = arrayOf()
    var contactPermissions: Array<String> = arrayOf()
}
