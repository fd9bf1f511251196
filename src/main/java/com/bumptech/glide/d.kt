/*
 * Stateless helpers the screens call for permissions. They check first, request with one fixed
 * code, and on the result split the permissions into granted and refused for a
 * PermissionResultListener.
 */
package com.bumptech.glide

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import permission.PermissionResultListener

/** The app's view lookup and runtime-permission helpers: check, request, permanent denial, and the result. */
object d {
    /**
     * Every request made through requestPermissions uses this one code.
     */
    const val REQUEST_CODE = 1

    /** The view with this id under [view], or null (what a view binding checks for each required view). */
    @JvmStatic
    fun <T : View> u(view: View, id: Int): T? = view.findViewById(id)

    /** Whether every permission is granted. */
    fun hasPermissions(context: Context, vararg perms: String): Boolean =
        perms.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /** Asks for the permissions; the answer comes back in onRequestPermissionsResult. */
    fun requestPermissions(activity: Any, rationale: String, vararg perms: String) {
        // activity must be an Activity, or this cast throws ClassCastException.
        ActivityCompat.requestPermissions(activity as Activity, perms, REQUEST_CODE)
    }

    /** Whether some permission was refused with "don't ask again". */
    fun somePermissionPermanentlyDenied(activity: Activity, perms: List<String>): Boolean =
        perms.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }

    /** Hands the granted and the refused permissions of a result to the listener. */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray, listener: PermissionResultListener) {
        val granted = ArrayList<String>()
        val denied = ArrayList<String>()
        // grantResults must be at least as long as permissions, because entries pair up by index.
        // For example, [CAMERA, STORAGE] with [GRANTED, DENIED] gives granted [CAMERA] and denied
        // [STORAGE].
        permissions.forEachIndexed { i, perm ->
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) granted.add(perm) else denied.add(perm)
        }
        // Granted is reported before denied, and a list that comes out empty skips its callback,
        // so a mixed result calls both.
        if (granted.isNotEmpty()) listener.onPermissionsGranted(granted)
        if (denied.isNotEmpty()) listener.onPermissionsDenied(denied)
    }
}
