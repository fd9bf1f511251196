/*
 * Only onPermissionsDenied must be implemented; the granted callback does nothing by default.
 */
package permission

/** Told which of the asked permissions were granted and which were refused. */
interface PermissionResultListener {
    fun onPermissionsGranted(list: ArrayList<String>) {}
    fun onPermissionsDenied(perms: List<String>)
}
