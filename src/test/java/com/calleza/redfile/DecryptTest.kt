/*
 * Exercises decrypt steps 1 and 2 on files encrypted in process. [encrypt] builds either a
 * password header or an account envelope, runs FileEncryptTask to completion and returns note.enc.
 * Step 1 is built with that file as its "fileInfo" extra, and step 2 from the intent step 1
 * starts. Account cases call [login] first to store the logged account and open the device for it.
 * [DocumentsStandIn] answers document and media queries from a static map, so files shared as
 * content URIs resolve to a name and a path.
 */
package com.calleza.redfile

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.DocumentsContract
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.crypto.FileEncryptTask
import app.crypto.FileUtils
import app.crypto.ToastHolder
import com.calleza.developer.cpk.GMIotWrapper
import com.calleza.redfile.activity.DecFileStep1Activity
import com.calleza.redfile.activity.DecFileStep2Activity
import com.calleza.redfile.activity.EncFileStep1Activity
import com.calleza.redfile.activity.LoginPwdActivity
import com.calleza.redfile.activity.OutSideFileDialogActivity
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.widget.dialog.FileOpenDialog
import com.tencent.mmkv.MMKV
import crypto.CryptoSuite
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import crypto.CipherAlgorithm
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration
import kotlin.random.Random

/** A documents provider as a downloads or media app gives one: each document's name, and its path when the media table knows it. */
class DocumentsStandIn : ContentProvider() {
    /**
     * Keyed by document id such as "msf:12", or by "video:" plus a media row id. It is static so
     * the test and the provider share it, and it is never cleared between tests.
     */
    companion object { val files = mutableMapOf<String, File>() }
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
        // A query on /external/video/media looks up "video:" plus the first selection argument, so
        // argument "5" finds "video:5". Any other URI looks up its last path segment, the document
        // id.
        val file = if (uri.path == "/external/video/media") files["video:" + args!![0]] else files[uri.lastPathSegment]
        // Without selection arguments only _display_name is returned; with them, _data (the path)
        // and _display_name. An unknown id gives an empty cursor with the same columns.
        return MatrixCursor(if (args == null) arrayOf("_display_name") else arrayOf("_data", "_display_name")).apply {
            if (file != null) addRow(if (args == null) arrayOf(file.name) else arrayOf(file.path, file.name))
        }
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

/** Decrypt step 1 and 2 on files made by the encrypt code, and files opened from other apps. */
@RunWith(AppTestRunner::class)
class DecryptTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Seeded so every run writes the same 20,000 bytes; JUnit makes a new instance for each test,
     * so the file is rewritten each time.
     */
    private val plain = File(app.filesDir, "note.txt").apply { writeBytes(Random(7).nextBytes(20_000)) }

    init {
        ToastHolder.toast = null
        // The app's folders, as the home screen makes them at its start.
        File(MyApplication.uidValue!!).mkdirs()
        File(MyApplication.regionValue!!).mkdirs()
    }

    /** Encrypts as EncFileWorkAction (password) or EncryptFilesSubscriber (accounts) does. */
    private fun encrypt(password: String?, tips: String?, account: String? = null): File {
        val item = FileUtils.fileToFileInfo(plain)
        // Every call writes this same file, overwriting whatever an earlier call left.
        val out = File(app.filesDir, "note.enc")
        val key: ByteArray
        val header = if (account == null) {
            // On the password route the key is derived from the password bytes, and the header
            // carries the password and tips so step 1 can show the tips.
            key = ToastHolder.deriveKey(password!!.toByteArray())
            codec.StreamUtils.buildHeader(item, CipherAlgorithm.SM4, password, tips, false, null, ToastHolder.prefixBytes(item))
        } else {
            // On the account route the key is 32 random characters from a 36-character alphabet;
            // the envelope wraps it for the account, and the header maps the account to that
            // envelope.
            key = ByteArray(32) { "abcdefghijklmnopqrstuvwxyz0123456789"[Random.nextInt(36)].code.toByte() }
            val pkm = ByteArray(256) + app.assets.open("9007.pkm").readBytes()
            GMIotWrapper.getInstance()
            val envelope = GMIotWrapper.makeEnvelope(pkm, account, key)
            codec.StreamUtils.encrypt(item, CryptoSuite.SM2_SM4, null, null, false, mapOf(account to envelope), ToastHolder.prefixBytes(item))
        }
        // blockingSubscribe runs the task to completion on this thread, so the whole file is on
        // disk on return; an error from the task is thrown here.
        Flowable.create(FileEncryptTask(item, out.path, key, header), BackpressureStrategy.BUFFER).blockingSubscribe()
        return out
    }

    private fun step1(file: File): DecFileStep1Activity = Robolectric.buildActivity(
        DecFileStep1Activity::class.java,
        Intent(app, DecFileStep1Activity::class.java).putExtra("fileInfo", FileUtils.fileToFileInfo(file))
    ).setup().get()

    private fun <T : View> Activity.view(id: Int): T = findViewById(id)

    /** Types the password, starts step 1 → 2 and returns the running step 2. */
    private fun decryptByPassword(file: File, password: String): DecFileStep2Activity {
        val step1 = step1(file)
        step1.view<EditText>(R.id.et_ecn_key).setText(password)
        step1.view<TextView>(R.id.tv_pt_dec).performClick()
        // Step 1 starts step 2 only after delayed work, hence awaitTimed. Peeking leaves the
        // intent in place for nextStartedActivity below.
        awaitTimed("step 2 started") { shadowOf(step1).peekNextStartedActivity() != null }
        assertTrue(step1.isFinishing)
        val next = shadowOf(step1).nextStartedActivity
        // decType 0 marks the password route; the account test starts step 2 with 1.
        assertEquals(0, next.getIntExtra("decType", -1))
        return Robolectric.buildActivity(DecFileStep2Activity::class.java, next).setup().get()
    }

    private fun login(account: String) {
        // Stored before the device calls below; the shared-file test reaches the login page until
        // this has run.
        MMKV.defaultMMKV().encode("acctLogged", account)
        MMKV.defaultMMKV().encode("acctStatus", true)
        // What a login leaves on the device: opened for the account, with the key card written.
        GMIotWrapper.getInstance()
        GMIotWrapper.initDevice(app, account)
        GMIotWrapper.openDevice(app, account)
        GMIotWrapper.writeKeyCard("CARD:" + GMIotWrapper.generateKeyRequest(account))
    }

    @Test
    fun passwordFileDecryptsToTheSameBytes() {
        val enc = encrypt("secret-1", "my tip")
        val step1 = step1(enc)
        // A file with a password header shows the password panel and the tips it was encrypted
        // with.
        assertEquals(View.VISIBLE, step1.view<View>(R.id.ll_ptjm).visibility)
        assertEquals("my tip", step1.view<TextView>(R.id.tv_dec_tips).text.toString())
        val step2 = decryptByPassword(enc, "secret-1")
        // Decryption runs off the main thread. Once isDecrypted holds, the output must match the
        // plain file byte for byte.
        awaitTimed("decrypted") { step2.isDecrypted }
        assertArrayEquals(plain.readBytes(), File(step2.decryptedFile!!.path).readBytes())
        // The open button carries its literal label, and tapping it shows a FileOpenDialog.
        assertEquals("打开", step2.view<TextView>(R.id.tv_open).text.toString())
        step2.view<TextView>(R.id.tv_open).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is FileOpenDialog)
    }

    @Test
    fun cancelBeforeTheEndLeavesNoResult() {
        val step2 = decryptByPassword(encrypt("secret-1", null), "secret-1")
        // Tapped while decryption is still running, the same button finishes step 2 instead of
        // opening anything.
        step2.view<TextView>(R.id.tv_open).performClick()
        assertTrue(step2.isFinishing)
        // The sleep gives background work real time, then 5 s of looper time delivers whatever it
        // posts; step 2 must still not count as decrypted.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(!step2.isDecrypted)
    }

    @Test
    fun wrongPasswordToastsAndStays() {
        val step1 = step1(encrypt("secret-1", null))
        // Without tips, step 1 shows str_file_no_tips.
        assertEquals(app.getString(R.string.str_file_no_tips), step1.view<TextView>(R.id.tv_dec_tips).text.toString())
        step1.view<EditText>(R.id.et_ecn_key).setText("secret-2")
        step1.view<TextView>(R.id.tv_pt_dec).performClick()
        // One second of looper time is enough for str_pwd_error to show; no step 2 is started and
        // step 1 stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(app.getString(R.string.str_pwd_error), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(step1).nextStartedActivity)
        assertTrue(!step1.isFinishing)
    }

    @Test
    fun changedFileEndsInTheIntegrityFailure() {
        val enc = encrypt("secret-1", null)
        // Flips the lowest bit of the byte 5000 bytes before the end. The length is unchanged and
        // the password still right, so only step 2 fails, toasting the fixed message and
        // finishing.
        RandomAccessFile(enc, "rw").use { it.seek(enc.length() - 5000); val b = it.read(); it.seek(enc.length() - 5000); it.write(b xor 1) }
        val step2 = decryptByPassword(enc, "secret-1")
        awaitTimed("refused") { step2.isFinishing }
        assertEquals("完整性校验失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun accountFileDecryptsBehindTheGates() {
        // Logs in the very account the file is encrypted for, so step 1 shows the account panel
        // and str_account_ok.
        login("13800000001")
        val enc = encrypt(null, null, "13800000001")
        val step1 = step1(enc)
        assertEquals(View.VISIBLE, step1.view<View>(R.id.ll_gjjm).visibility)
        assertEquals(app.getString(R.string.str_account_ok), step1.view<TextView>(R.id.tv_account_match).text.toString())
        // No activation is stored (its server always refuses), so the activation gate lets nothing through.
        step1.view<TextView>(R.id.tv_gj_dec).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(shadowOf(step1).nextStartedActivity)
        // Behind the gate: step 2 as step 1 would start it.
        val intent = Intent(app, DecFileStep2Activity::class.java)
            .putExtra("fileInfo", FileUtils.fileToFileInfo(enc)).putExtra("decType", 1)
        // decType 1 selects the account route, so step 2 decrypts with no password given at all.
        val step2 = Robolectric.buildActivity(DecFileStep2Activity::class.java, intent).setup().get()
        awaitTimed("decrypted") { step2.isDecrypted }
        assertArrayEquals(plain.readBytes(), File(step2.decryptedFile!!.path).readBytes())
    }

    @Test
    fun sharedFileOpensTheRightStep1() {
        // Before any login, a viewed file leads to LoginPwdActivity.
        val viewPlain = Intent(Intent.ACTION_VIEW, Uri.fromFile(plain))
        val loggedOut = Robolectric.buildActivity(OutSideFileDialogActivity::class.java, viewPlain).setup().get()
        assertEquals(LoginPwdActivity::class.java.name, shadowOf(loggedOut).nextStartedActivity.component!!.className)
        login("13800000002")
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // After login and the grants, shared.enc in the external files folder should open decrypt
        // step 1, and the plain file encrypt step 1.
        val shared = File(app.getExternalFilesDir(null), "shared.enc").apply { encrypt("secret-1", null).copyTo(this, true) }
        for ((file, target) in listOf(shared to DecFileStep1Activity::class.java, plain to EncFileStep1Activity::class.java)) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.fromFile(file))
            val outside = Robolectric.buildActivity(OutSideFileDialogActivity::class.java, intent).setup().get()
            awaitTimed("routed") { outside.isFinishing }
            val next = shadowOf(outside).nextStartedActivity
            assertEquals(target.name, next.component!!.className)
            assertTrue(next.getBooleanExtra("outFile", false))
            // The elvis covers both extras: a single "fileInfo" for decrypt and a "fileInfos" list
            // for encrypt. Contents are compared, since the path may differ from the source.
            val info = next.getParcelableExtra<FileInfo>("fileInfo") ?: next.getParcelableArrayListExtra<FileInfo>("fileInfos")!![0]
            assertArrayEquals(file.readBytes(), File(info.path).readBytes())
        }
        // setLength makes a file of 100 MiB (104,857,600 bytes) without writing content; it must
        // be refused with file_size_over and nothing started.
        val big = File(app.getExternalFilesDir(null), "big.bin").apply { RandomAccessFile(this, "rw").use { it.setLength(100L * 1024 * 1024) } }
        val refused = Robolectric.buildActivity(OutSideFileDialogActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.fromFile(big))).setup().get()
        awaitTimed("refused") { refused.isFinishing }
        assertEquals(app.getString(R.string.file_size_over), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(refused).nextStartedActivity)
        val errors = mutableListOf<Throwable>()
        // Rx errors that reach no subscriber land in this list, and the missing-file case must
        // produce none.
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        try {
            val gone = Robolectric.buildActivity(OutSideFileDialogActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.fromFile(File(app.filesDir, "gone.txt")))).setup().get()
            awaitTimed("gone") { gone.isFinishing || errors.isNotEmpty() }
            assertEquals(emptyList<Throwable>(), errors)
            assertTrue(gone.isFinishing)
            assertEquals(app.getString(R.string.file_no_exist_error), ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(gone).nextStartedActivity)
        } finally {
            // Reset in finally so the handler never carries over into other tests.
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun sharedDocumentsOfTheDownloadsAndMediaProvidersKeepTheirNames() {
        login("13800000002")
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val downloads = "com.android.providers.downloads.documents"
        val media = "com.android.providers.media.documents"
        // Both document authorities and plain "media" go to [DocumentsStandIn]; "media" answers
        // the video table query made for a media document id.
        for (authority in listOf(downloads, media, "media")) Robolectric.setupContentProvider(DocumentsStandIn::class.java, authority)
        // Lists both authorities as providers for DocumentsContract.PROVIDER_INTERFACE, so
        // DocumentsContract can treat their URIs as document URIs.
        for (authority in listOf(downloads, media)) shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(DocumentsContract.PROVIDER_INTERFACE), ResolveInfo().apply { providerInfo = ProviderInfo().apply { this.authority = authority } })
        DocumentsStandIn.files["msf:12"] = File(app.filesDir, "report.txt").apply { writeText("report") }
        DocumentsStandIn.files["video:5"] = File(app.filesDir, "clip.mp4").apply { writeText("clip") }
        for ((authority, id) in listOf(downloads to "msf:12", media to "video:5")) {
            val uri = DocumentsContract.buildDocumentUri(authority, id)
            // The shadow resolver serves this URI's input stream from the map's file.
            shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { DocumentsStandIn.files[id]!!.inputStream() }
            val outside = Robolectric.buildActivity(OutSideFileDialogActivity::class.java, Intent(Intent.ACTION_VIEW, uri)).setup().get()
            awaitTimed("routed") { outside.isFinishing }
            val info = shadowOf(outside).nextStartedActivity.getParcelableArrayListExtra<FileInfo>("fileInfos")!![0]
            // The started step must carry the provider's display name, not the document id, and a
            // copy of the same content.
            assertEquals(DocumentsStandIn.files[id]!!.name, info.name)
            assertEquals(DocumentsStandIn.files[id]!!.readText(), File(info.path).readText())
        }
    }
}
