/*
 * Opens a file that another app hands over in the launching intent, once the user is logged in and
 * storage access is held. onCreate sends users without acctStatus or with an empty acctLogged to
 * LoginPwdActivity. Otherwise it opens the intent at once or asks for storage permissions.
 * Permission results go to d.onRequestPermissionsResult with this activity as the
 * PermissionResultListener. Its grant callback opens the intent; its deny callback either toasts
 * later or shows an error and asks again. openFileFromIntent keeps its subscription in disposable
 * so onDestroy can dispose it.
 */
package com.calleza.redfile.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.calleza.redfile.MyApplication
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import permission.PermissionResultListener
import permission.StoragePermissions
import app.crypto.ToastHolder

class OutSideFileDialogActivity : AppCompatActivity(), PermissionResultListener
{
    var fileInfo: FileInfo? = null

    // Holds the subscription from openFileFromIntent and stays null until that runs.
    var disposable: Disposable? = null

    val acctStatus: Boolean by androidx.appcompat.app.r0_2(false, "acctStatus")

    var acctLogged: String by androidx.appcompat.app.r0_2("", "acctLogged")

    override fun onPermissionsDenied(perms: List<String>)
    {
        // When d.somePermissionPermanentlyDenied returns true, the toast is posted on the decor view after 350 ms. Otherwise the
        // error is shown at once and storage permission is requested again.
        if (com.bumptech.glide.d.somePermissionPermanentlyDenied(this, perms))
        {
            window.decorView.postDelayed(ToastReadWritePermissionRunnable(), 350L)
        }
        else
        {
            val permissionError = getString(R.string.permission_error)

            if (ToastHolder.toast != null)
            {
                ToastHolder.toast!!.setText(permissionError)
            }
            else
            {
                ToastHolder.toast = Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                ToastHolder.toast!!.setText(permissionError)
            }
            ToastHolder.toast!!.show()

            val requestStorage = getString(R.string.permission_request_storage)
            com.bumptech.glide.d.requestPermissions(this, requestStorage, *StoragePermissions.storagePermissions)
        }
    }

    override fun onPermissionsGranted(list: ArrayList<String>)
    {
        openFileFromIntent()
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_file_dialog)

        // The screen goes on only when acctStatus is true and acctLogged is non-empty. Otherwise
        // it starts LoginPwdActivity and finish() closes this one, so Back does not return here.
        if (!acctStatus || acctLogged.isEmpty())
        {
            startActivity(Intent(this, LoginPwdActivity::class.java))
            finish()
            return
        }

        // With the permissions already held, the intent is opened right away. Otherwise the
        // outcome arrives through onRequestPermissionsResult and the listener callbacks.
        if (com.bumptech.glide.d.hasPermissions(this, *StoragePermissions.storagePermissions))
        {
            openFileFromIntent()
        }
        else
        {
            val requestStorage = getString(R.string.permission_request_storage)
            com.bumptech.glide.d.requestPermissions(this, requestStorage, *StoragePermissions.storagePermissions)
        }
    }

    override fun onDestroy()
    {
        super.onDestroy()
        // disposable is still null if openFileFromIntent never ran, as after the login redirect,
        // so it is checked before use.
        if (disposable != null)
        {
            if (!disposable!!.isDisposed)
            {
                disposable!!.dispose()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        com.bumptech.glide.d.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    fun openFileFromIntent()
    {
        // The intent is emitted on an io thread and handed to IntentHandlerConsumer on the main
        // thread, so IntentFileHandler's work runs there.
        disposable = Observable.just(intent)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(IntentHandlerConsumer(IntentFileHandler(this)))
    }
}
