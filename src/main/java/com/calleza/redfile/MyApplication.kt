/*
 * Sets up process-wide state before any screen runs. It installs multidex support, subscribes
 * ConfigEventHandler to the ConfigHolder stream for the app's lifetime, picks storage and contact
 * permission sets by SDK level, registers the BouncyCastle provider, and fills companion-object
 * globals such as the context and database helper that other classes read. When the stored account
 * values show a logged-in account, it also prepares per-account state before AppComponent is
 * initialized. The config subscription is kept in one CompositeDisposable and cleared in
 * onTerminate.
 */
package com.calleza.redfile

import androidx.multidex.MultiDex
import android.Manifest
import android.app.Application
import android.content.Context
import android.os.Build
import androidx.appcompat.app.r0_2
import com.google.gson.internal.e_2
import com.tencent.mmkv.MMKV
import io.reactivex.disposables.CompositeDisposable
import java.security.Security
import java.util.HashMap
import config.AppComponent
import config.ConfigEventHandler
import permission.StoragePermissions
import org.bouncycastle.jce.provider.BouncyCastleProvider
import app.db.ContactsDatabaseHelper
import app.crypto.ConfigHolder

class MyApplication:Application() {
    /**
     * MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
     * before any other app code touches them.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    companion object{
        /**
         * These start as null, and onCreate sets applicationContext and dbHelper, so code that
         * reads them before then sees null.
         */
        var applicationContext: Context? = null
        var tokenValue: String? = null
        var uidValue: String? = null
        var regionValue: String? = null
        var dbHelper: ContactsDatabaseHelper? = null
        /** The root of the local storage the add-files screen browses. */
        val rootPath: String get() = android.os.Environment.getExternalStorageDirectory().absolutePath
    }

    private val disposables = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()
        disposables.add(
            ConfigHolder.toFlowable()
                .subscribe(ConfigEventHandler))
        // From API 33 (TIRAMISU), media access is requested per type (audio, images, video)
        // instead of through the older external-storage permissions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            StoragePermissions.storagePermissions = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            StoragePermissions.storagePermissions = arrayOf(
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO)
        }
        StoragePermissions.contactPermissions =
            arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS)
        // The provider is registered before the rest of startup, so later crypto code can already
        // use it.
        initBC()
        MyApplication.applicationContext = getApplicationContext()
        dbHelper = ContactsDatabaseHelper(this, "redfile.db", null, 1)
        //初始化mmkv
        val rootDir = MMKV.initialize(this)
        println("mmkv root: $rootDir")

        val acctStatus by r0_2(false, "acctStatus")
        val acctLogged by r0_2("", "acctLogged")
        // Both a non-empty account name and a true status are needed for this block to run.
        if (acctLogged.isNotEmpty() && acctStatus) {
            // Creates the upload helper singleton on first use
            if (e_2.c == null) {
                // The instance is created only when none exists, so an earlier one in the same
                // process is kept.
                e_2.c = e_2(23)
            }
            val s: String = acctLogged
            // Usage options for the logged-in account
            val options: MutableMap<String, String> = HashMap()
            options["typeId"] = "3"
            options["deviceId"] = "11111111-2222-3333-4444-555555555555"
            options["platformType"] = "android"
            options["operatorSite"] = "android"
            options["containLink"] = ""
            options["encryptType"] = ""
            options["encryptCount"] = ""
            options["decryptionType"] = ""
            options["decryptionNum"] = ""
            options["operate"] = ""
            options["operatorCount"] = ""
            options["userName"] = s
        }

        // This runs last, after the context, database helper and MMKV are ready.
        AppComponent.initialize()

    }

    /**
     * addProvider does nothing when a provider named "BC" is already installed, so any existing
     * one is removed first to make this BouncyCastleProvider the registered instance.
     */
    private fun initBC() {
        Security.removeProvider("BC")
        Security.addProvider(BouncyCastleProvider())
    }
    override fun onTerminate() {
        disposables.clear()
        super.onTerminate()
    }
}
