package permission

/** Told of refused permissions under the add-files screen's name. */
interface PermissionCallbacks : PermissionResultListener {
    fun onPermissionDenied(perms: List<String>)

    override fun onPermissionsDenied(perms: List<String>) = onPermissionDenied(perms)
}
