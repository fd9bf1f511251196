package permissions

/** The encrypt screen's name for the permission result listener. */
typealias PermissionCallbacks = permission.PermissionResultListener
