/*
 * Drives the two encrypt screens under Robolectric and checks what they write to disk. step1
 * builds the first screen from file infos and waits for its size label. encryptWithPassword picks
 * password mode, fills the key and tip, and presses encrypt. finish then builds step 2 from the
 * intent step 1 started and waits until shareDirect is true. decrypt reads the written header and
 * runs FileDecryptTask to get the plain bytes back, so tests can compare round trips, zip entry
 * lists and header fields. Recipient tests also depend on the MMKV keys acctLogged and acctStatus,
 * and on rows kept by RedFileDao.
 */
package com.calleza.redfile

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.crypto.FileDecryptTask
import app.crypto.FileUtils
import app.crypto.ToastHolder
import app.crypto.RedFileHeader
import com.calleza.developer.cpk.GMIotWrapper
import com.calleza.redfile.activity.EncFileStep1Activity
import com.calleza.redfile.activity.EncFileStep2Activity
import com.calleza.redfile.bean.ContactsPerson
import com.calleza.redfile.db.RedFileDao
import com.tencent.mmkv.MMKV
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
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
import java.io.File
import java.time.Duration
import java.util.zip.ZipInputStream
import kotlin.random.Random

/** Encrypt step 1 and 2: password mode for a file, several files and a folder; recipients behind the gates. */
@RunWith(AppTestRunner::class)
class EncryptTest {
    /**
     * The Robolectric application, used as the Intent context and for filesDir and cacheDir.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * JUnit builds a new instance for every test method, so this runs before each test and clears
     * ToastHolder's shared toast.
     */
    init {
        ToastHolder.toast = null
        // Both folders must exist before any screen runs. The `!!` fails the test at construction
        // if either path is null. Test passwordModeEncryptsOneFile later checks the region folder
        // for leftovers.
        File(MyApplication.uidValue!!).mkdirs()
        File(MyApplication.regionValue!!).mkdirs()
    }

    /**
     * Random is seeded with size, so a given size always gives the same bytes. For example,
     * file("a.txt", 9000) writes 9000 pseudo-random bytes to filesDir/a.txt. Parent folders are
     * created first, so a path like "docs/d.txt" also works.
     */
    private fun file(path: String, size: Int) =
        File(app.filesDir, path).apply { parentFile!!.mkdirs(); writeBytes(Random(size).nextBytes(size)) }

    /**
     * Passes the files under the "fileInfos" extra, as the home screen does. setup() runs create,
     * start and resume. The size label is filled asynchronously, so a non-empty tvFileSize shows
     * that step 1 is ready.
     */
    private fun step1(vararg files: File): EncFileStep1Activity {
        val infos = ArrayList(files.map { FileUtils.fileToFileInfo(it) })
        val intent = Intent(app, EncFileStep1Activity::class.java).putParcelableArrayListExtra("fileInfos", infos)
        val step1 = Robolectric.buildActivity(EncFileStep1Activity::class.java, intent).setup().get()
        awaitTimed("size", 300) { step1.binding.tvFileSize.text.isNotEmpty() }
        return step1
    }

    /** Step 1 in password mode, then step 2 as the app starts it, until the result is shown. */
    private fun encryptWithPassword(vararg files: File): EncFileStep2Activity {
        val step1 = step1(*files)
        // Selects password mode before the key and tip fields are filled.
        step1.findViewById<View>(R.id.top_rb_right)!!.performClick()
        step1.binding.etEcnKey.setText("pass1234")
        step1.binding.etPtTip.setText("my tip")
        step1.binding.tvPtEnc.performClick()
        // Step 2 is started asynchronously, so the test waits with peek, which leaves the intent
        // in place. nextStartedActivity then consumes it.
        awaitTimed("step 2 started", 300) { shadowOf(step1).peekNextStartedActivity() != null }
        return finish(shadowOf(step1).nextStartedActivity)
    }

    /**
     * shareDirect becoming true is the signal that encryption has ended. Only after that is the
     * title text asserted.
     */
    private fun finish(intent: Intent): EncFileStep2Activity {
        val step2 = Robolectric.buildActivity(EncFileStep2Activity::class.java, intent).setup().get()
        awaitTimed("encrypted", 300) { step2.shareDirect }
        assertEquals("加密完成", (step2.titleBinding.tvTitle as TextView).text)
        return step2
    }

    /** Reads the result back with the header reader and the decrypt task. */
    private fun decrypt(step2: EncFileStep2Activity, key: ByteArray): ByteArray {
        // The header supplies the header length and hash that FileDecryptTask needs to find the
        // content after the clear header.
        val header = RedFileHeader.read(step2.fileInfo!!, null)!!
        val out = File(app.cacheDir, "plain")
        // blockingLast blocks the test thread until the task completes and rethrows any error it
        // emits. The plain output is written to cacheDir/plain.
        Flowable.create(FileDecryptTask(step2.fileInfo!!, out.path, key, header.redfileHeaderLen, header.refileHash), BackpressureStrategy.BUFFER)
            .blockingLast()
        return out.readBytes()
    }

    /**
     * generateSequence stops at the first null nextEntry. Names come in archive order and include
     * folder entries such as "docs/".
     */
    private fun zipNames(bytes: ByteArray): List<String> = ZipInputStream(bytes.inputStream()).use { zip ->
        generateSequence { zip.nextEntry?.name }.toList()
    }

    @Test
    fun passwordModeEncryptsOneFile() {
        // The output name swaps the extension for .enc, and the header records type 1 and the
        // original name. The tip is NUL-padded in the header, hence trimEnd. The key is
        // ToastHolder.deriveKey of the password bytes. At the end, no .zip or .temp file may
        // remain in the region folder.
        val plain = file("a.txt", 9000)
        val step2 = encryptWithPassword(plain)
        assertEquals("a.enc", step2.fileInfo!!.name)
        assertEquals(1, RedFileHeader.encType(File(step2.fileInfo!!.path)))
        val header = RedFileHeader.read(step2.fileInfo!!, null)!!
        assertEquals("a.txt", String(header.redfileRealName!!))
        assertEquals("my tip", String(header.redfileKeyTips!!).trimEnd('\u0000'))
        assertArrayEquals(plain.readBytes(), decrypt(step2, ToastHolder.deriveKey("pass1234".toByteArray())))
        assertTrue(File(MyApplication.regionValue!!).list()!!.none { it.endsWith(".zip") || it.endsWith(".temp") })
    }

    @Test
    fun severalFilesAreZippedFirst() {
        // Two inputs are zipped first, so the output gets an MG-… .enc name. Its decrypted content
        // is a zip with the entries in the order given.
        val step2 = encryptWithPassword(file("b.txt", 100), file("c.txt", 200))
        assertTrue(step2.fileInfo!!.name.matches(Regex("MG-.*\\.enc")))
        val zip = decrypt(step2, ToastHolder.deriveKey("pass1234".toByteArray()))
        assertEquals(listOf("b.txt", "c.txt"), zipNames(zip))
    }

    @Test
    fun folderIsZippedWithItsContent() {
        // A folder is zipped with its own entry "docs/" ahead of its file.
        val dir = file("docs/d.txt", 300).parentFile!!
        val step2 = encryptWithPassword(dir)
        val zip = decrypt(step2, ToastHolder.deriveKey("pass1234".toByteArray()))
        assertEquals(listOf("docs/", "docs/d.txt"), zipNames(zip))
    }

    @Test
    fun emptyPasswordToastsAndStays() {
        // The password field is left empty here. Pressing encrypt must only toast, and no activity
        // may be started.
        val step1 = step1(file("e.txt", 10))
        step1.findViewById<View>(R.id.top_rb_right)!!.performClick()
        step1.binding.tvPtEnc.performClick()
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(step1).peekNextStartedActivity())
    }

    @Test
    fun recipientTokensAreCheckedAndSaved() {
        val step1 = step1(file("f.txt", 10))
        val input = step1.binding.etAccount
        input.requestFocus()
        // Setting the selection to the end makes performCompletion turn the whole text into a
        // token. "12345" fails the number check and toasts. Idling the looper lets the posted
        // removal of the bad token run.
        input.setText("12345")
        input.setSelection(5)
        input.performCompletion()
        assertEquals("手机号格式错误,请重新填写", ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, input.objects.size)
        // A valid 11-digit number stays as a token and is saved to RedFileDao.
        input.setText("13900000001")
        input.setSelection(11)
        input.performCompletion()
        assertEquals(listOf("13900000001"), input.objects.map { it.phone })
        assertTrue(RedFileDao().queryRecords().any { it.phone == "13900000001" })
        // Removed, the saved number is offered again by this screen's autocomplete.
        input.removeObjectSync(input.objects[0])
        input.text.insert(input.selectionEnd, "1390")
        awaitTimed("offered", 300) { step1.contactsAdapter!!.count == 2 }
        // Contacts permission not granted: the permission dialog comes first, then the grant opens the picker.
        step1.binding.ivAddAccount.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        val asked = shadowOf(step1).lastRequestedPermission
        // An IntArray of zeros reports every permission as PackageManager.PERMISSION_GRANTED,
        // whose value is 0. That grant opens the ACTION_PICK picker.
        step1.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        val pick = shadowOf(step1).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The picked contact keeps its name when its token saves the number again.
        Robolectric.buildContentProvider(AddressBook::class.java).create(ContactsContract.AUTHORITY)
        shadowOf(step1).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")))
        shadowOf(Looper.getMainLooper()).idle()
        // "+86 139 1234 5678" ends up as the token 13912345678. The saved row keeps the contact
        // name Ann rather than an empty one.
        assertEquals(listOf("13912345678"), input.objects.map { it.phone })
        assertEquals("Ann", RedFileDao().queryRecords().single { it.phone == "13912345678" }.name)
    }

    /** An address book holding one contact, Ann, with one phone. */
    class AddressBook : ContentProvider() {
        override fun onCreate() = true
        /**
         * A query on Phone.CONTENT_URI returns the one number only when the single selection
         * argument is "7". args!!.single() throws if there is not exactly one argument. Any other
         * URI gets one Contacts row with the name Ann and id 7.
         */
        override fun query(uri: Uri, columns: Array<String>?, where: String?, args: Array<String>?, order: String?) =
            if (uri == Phone.CONTENT_URI) MatrixCursor(arrayOf(Phone.NUMBER)).apply { if (args!!.single() == "7") addRow(arrayOf("+86 139 1234 5678")) }
            else MatrixCursor(arrayOf(ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID)).apply { addRow(arrayOf("Ann", "7")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, where: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, where: String?, args: Array<String>?) = 0
    }

    @Test
    fun savedRecipientsFeedTheAutocompleteAndCanBeDeleted() {
        // A recipient saved beforehand must appear once "1390" is typed. The test waits for two
        // adapter rows, then presses iv_del on row 0 and expects the number to be gone from
        // RedFileDao.
        RedFileDao().insertPerson(ContactsPerson(0, "Ann", "13900000004", 1L))
        val step1 = step1(file("i.txt", 10))
        step1.binding.etAccount.requestFocus()
        step1.binding.etAccount.text.insert(0, "1390")
        val adapter = step1.contactsAdapter!!
        awaitTimed("filtered", 300) { adapter.count == 2 }
        // getView needs a parent to inflate the row, so a bare FrameLayout is passed.
        adapter.getView(0, null, FrameLayout(step1)).findViewById<View>(R.id.iv_del)!!.performClick()
        assertTrue(RedFileDao().queryRecords().none { it.phone == "13900000004" })
    }

    @Test
    fun recipientsModeStopsAtTheGates() {
        // With acctStatus false, pressing the recipients button shows a login dialog instead of
        // going on.
        MMKV.defaultMMKV().encode("acctStatus", false)
        val step1 = step1(file("g.txt", 10))
        // addObjectSync adds the token directly, skipping the number check done on completion.
        step1.binding.etAccount.addObjectSync(ContactsPerson(0, "", "13900000002", null))
        step1.binding.tvGjEnc.performClick()
        val loginDialog = ShadowDialog.getLatestDialog()
        assertTrue(loginDialog.isShowing)
        loginDialog.dismiss()
        // Logged in but never activated: the activation gate lets nothing through.
        MMKV.defaultMMKV().encode("acctLogged", "13800000000")
        MMKV.defaultMMKV().encode("acctStatus", true)
        step1.binding.tvGjEnc.performClick()
        // One second of looper time lets any delayed start fire. Nothing may be started, because
        // the account was never activated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(shadowOf(step1).peekNextStartedActivity())
    }

    @Test
    fun recipientsModeWrapsTheKeyPerAccount() {
        // Builds by hand the intent the activation gate would pass, skipping step 1 and both
        // gates. The header records type 2 and holds one envelope for each recipient plus one for
        // the logged-in account.
        MMKV.defaultMMKV().encode("acctLogged", "13800000000")
        MMKV.defaultMMKV().encode("acctStatus", true)
        val plain = file("h.txt", 5000)
        // The intent the activation gate would let through (AnimatorCallback, mode 1).
        val intent = Intent(app, EncFileStep2Activity::class.java)
            .putParcelableArrayListExtra("fileInfos", arrayListOf(FileUtils.fileToFileInfo(plain)))
            .putExtra("fileName", "h.txt").putExtra("filesSize", 5000L).putExtra("isZip", false).putExtra("encType", 1)
            .putStringArrayListExtra("accounts", arrayListOf("13900000003"))
        val step2 = finish(intent)
        assertEquals(2, RedFileHeader.encType(File(step2.fileInfo!!.path)))
        val envelopes = RedFileHeader.read(step2.fileInfo!!, null)!!.redfileIdEnvMap
        assertEquals(setOf("13900000003", "13800000000"), envelopes.keys)
        // The wrapper is set up in this order: instance, device opened for the recipient, key card
        // written. Only then can openEnvelope return the file key that decrypt uses.
        GMIotWrapper.getInstance()
        GMIotWrapper.openDevice(app, "13900000003")
        GMIotWrapper.writeKeyCard("card")
        assertArrayEquals(plain.readBytes(), decrypt(step2, GMIotWrapper.openEnvelope(envelopes["13900000003"])))
        // Another account's envelope does not open for this one.
        assertTrue(runCatching { GMIotWrapper.openEnvelope(envelopes["13800000000"]) }.isFailure)
    }
}
