/*
 * Drives the add-files picker under Robolectric. A content provider registered under the media
 * store authority serves picture and video rows from two static lists, and [media] writes each
 * listed file into the cache folder. [start] grants or denies the media permissions before
 * building the activity. Each test waits with [await] for a tab's adapter to fill, lays out its
 * RecyclerView to reach rows, clicks them, and checks the tray counter, total size, selection
 * lists and the activity started next. setUp must clear the lists and register the provider before
 * any activity is built, because the lists outlive each test.
 */
package com.calleza.redfile

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.crypto.ConfigHolder
import app.crypto.FileUtils
import app.crypto.ToastHolder
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import com.calleza.redfile.activity.AddFilesEncDecActivity
import com.calleza.redfile.activity.DecFileStep1Activity
import com.calleza.redfile.activity.EncFileStep1Activity
import com.calleza.redfile.activity.MainActivity
import com.calleza.redfile.bean.CommonEvent
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.bean.VirtualFolder
import com.calleza.redfile.fragment.AddLocalFragment
import com.calleza.redfile.fragment.ImageFragment
import com.calleza.redfile.fragment.VideoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The add-files picker with MediaStore rows served by [MediaRows] and files made on disk. */
@RunWith(AppTestRunner::class)
class AddFilesTest {
    /**
     * The Robolectric application, used for its cache folder, its strings, its package manager and
     * its permission shadow.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Always granted or denied together, so every media permission check made during a test sees
     * the same answer.
     */
    private val perms = arrayOf(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
    /**
     * Seconds in a day, since media rows carry modified times in seconds: 20 * day is day 20 after
     * the epoch.
     */
    private val day = 86_400L

    /** The picture and video rows of the media store: path, name, modified (s), duration. */
    class MediaRows : ContentProvider() {
        override fun onCreate() = true
        /**
         * Projection, selection and order are ignored. Any URI whose path contains "video" gets
         * every row of [videos], and every other URI gets [images]. Rows are laid out under the
         * columns of ToastHolder.projection, so each row array must follow that column order.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(ToastHolder.projection).apply { (if (uri.path!!.contains("video")) videos else images).forEach { addRow(it) } }
        override fun getType(uri: Uri): String? = null
        /**
         * Inserts, deletes and updates change nothing; rows come only from the two lists below.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

        companion object {
            /**
             * Static so that the provider instance Robolectric creates and the test see the same
             * rows; they persist from test to test until setUp empties them.
             */
            val images = ArrayList<Array<Any>>()
            val videos = ArrayList<Array<Any>>()
        }
    }

    @Before
    fun setUp() {
        // Empties both lists so that rows added by an earlier test cannot turn up as extra
        // folders.
        MediaRows.images.clear()
        MediaRows.videos.clear()
        // Registers under MediaStore.AUTHORITY so the picker's media store queries reach
        // [MediaRows]; this has to happen before [start] builds the activity.
        Robolectric.setupContentProvider(MediaRows::class.java, MediaStore.AUTHORITY)
    }

    /**
     * Writes [size] zero bytes to a cache file and adds its row as path, name, modified seconds
     * and a zero duration. The size matters where the tray sums sizes: 1000 and 500 show
     * formatFileSize(1500).
     */
    private fun media(rows: ArrayList<Array<Any>>, name: String, seconds: Long, size: Int = 10): File =
        File(app.cacheDir, name).apply { writeBytes(ByteArray(size)); rows.add(arrayOf(path, name, seconds, 0L)) }

    private fun start(granted: Boolean = true): AddFilesEncDecActivity {
        // The permission state is set before setup() runs the activity's create and resume, so any
        // check made there already sees it.
        if (granted) shadowOf(app).grantPermissions(*perms) else shadowOf(app).denyPermissions(*perms)
        return Robolectric.buildActivity(AddFilesEncDecActivity::class.java).setup().get()
    }

    private fun RecyclerView.row(position: Int): View {
        // A RecyclerView binds holders only once it is measured and laid out, here at 1080 by 4000
        // pixels. A position beyond that height has no holder, and the !! below then throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps picture [file] of the first folder shown by the picture tab. */
    private fun ImageFragment.tapPicture(folder: Int, file: Int) =
        binding!!.recyclerView.row(folder).findViewById<RecyclerView>(R.id.rlv_folder_file).row(file).findViewById<View>(R.id.iv_image).performClick()

    /**
     * The tray counter as text, for example "2" after two pictures are checked.
     */
    private fun AddFilesEncDecActivity.count() = binding.tvCollectionCount.text.toString()

    /**
     * Tab 0 holds pictures, 1 videos and 2 local files, which is how every test indexes
     * [fragments].
     */
    private fun AddFilesEncDecActivity.images() = fragments!![0] as ImageFragment

    /**
     * Every entry of the picture adapter is taken to be a day folder; any other entry makes the
     * cast throw.
     */
    private fun ImageFragment.folders() = imageAdapter!!.data.map { it as VirtualFolder }

    @Test
    fun homeAddButtonAsksForTheStoragePermissionWhichOkRequests() {
        // With the media permissions denied, the picker has to ask for them once it opens.
        shadowOf(app).denyPermissions(*perms)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The add button on the home screen starts the picker; its intent is caught here and
        // reused below.
        home.findViewById<View>(R.id.iv_add).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(AddFilesEncDecActivity::class.java.name, intent.component!!.className)
        // Built from the caught intent, so the picker starts just as the home screen launched it.
        val activity = Robolectric.buildActivity(AddFilesEncDecActivity::class.java, intent).setup().get()
        // Without permissions the picker shows a MaterialDialog. Its tv_ok requests the
        // permissions and dismisses the dialog.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(dialog.isShowing)
        dialog.getCustomView().findViewById<View>(R.id.tv_ok).performClick()
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.READ_MEDIA_IMAGES))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aDenialAsksAgainAndAPermanentDenialCloses() {
        val activity = start(granted = false)
        // A result with every permission denied, delivered by hand under request code 1.
        val denied = IntArray(perms.size) { PackageManager.PERMISSION_DENIED }
        // While a rationale may still be shown, the denial is temporary: the picker toasts
        // permission_error, asks again and stays open.
        perms.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        activity.onRequestPermissionsResult(1, perms, denied)
        assertEquals(app.getString(R.string.permission_error), ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.READ_MEDIA_VIDEO))
        assertFalse(activity.isFinishing)
        // With no rationale left, the denial is permanent. The activity finishes only after a
        // delay, hence the 250 ms idle before the check.
        perms.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, false) }
        activity.onRequestPermissionsResult(1, perms, denied)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun imagesTabGroupsPicturesByDayNewestFirstChecksThemAndRefreshes() {
        // Two pictures on day 20 (b.jpg 60 seconds later) and one on day 10 make two day folders,
        // with day 20 first because the newest day leads.
        media(MediaRows.images, "old.jpg", 10 * day)
        media(MediaRows.images, "a.jpg", 20 * day)
        media(MediaRows.images, "b.jpg", 20 * day + 60)
        val activity = start()
        val images = activity.images()
        await("picture folders") { images.folders().size == 2 }
        // The folder date is formatted from milliseconds: 20 * 86,400 s * 1000 = 1,728,000,000 ms.
        assertEquals(ToastHolder.formatDate(20 * day * 1000), images.folders()[0].date)
        assertEquals(".jpg", images.folders()[0].fileInfos[0].suffix)
        // Folder 1 is day 10, so this checks old.jpg alone and the counter reads 1.
        images.tapPicture(1, 0)
        assertEquals("1", activity.count())
        // Select-all on the day-20 folder adds a.jpg and b.jpg to the already checked old.jpg,
        // giving 3.
        images.binding!!.recyclerView.row(0).findViewById<TextView>(R.id.tv_select).performClick()
        assertTrue(images.folders()[0].isSelectedAll)
        assertEquals("3", activity.count())
        assertEquals(3, activity.selectedImages.size)
        // A day-30 picture puts a new folder first and moves the day-20 folder to index 1; its
        // select-all state has to survive the reload.
        media(MediaRows.images, "new.jpg", 30 * day)
        images.binding!!.refreshLayout.autoRefresh()
        // The refresh completes behind delays, so every round also moves the looper clock on by
        // 500 ms.
        await("refreshed pictures") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); images.folders().size == 3 }
        assertTrue(images.folders()[1].isSelectedAll)
    }

    @Test
    fun videosTabChecksAWholeFolder() {
        // Both clips share day 5 and so form one folder; their sizes of 2048 and 1024 bytes are
        // summed below.
        media(MediaRows.videos, "clip.mp4", 5 * day, size = 2048)
        media(MediaRows.videos, "talk.mp4", 5 * day, size = 1024)
        val activity = start()
        // Moves the pager to tab 1 before waiting on the video adapter.
        activity.binding.vpContent.currentItem = 1
        val videos = activity.fragments!![1] as VideoFragment
        await("video folders") { videos.videoAdapter!!.data.size == 1 }
        videos.binding!!.recyclerView.row(0).findViewById<TextView>(R.id.tv_select).performClick()
        assertEquals("2", activity.count())
        // 2048 + 1024 = 3072 bytes is shown as the tray total.
        assertEquals(FileUtils.formatFileSize(3072), activity.binding.tvFilesSize.text.toString())
        // Kept so the wait below can tell by identity when the refresh has put a new folder object
        // in its place.
        val before = videos.videoAdapter!!.data[0]
        videos.binding!!.refreshLayout.autoRefresh()
        await("reloaded videos") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); videos.videoAdapter!!.data[0] !== before }
        // The rebuilt folder still reports select-all, so the checked state carries over into
        // reloaded data.
        assertTrue((videos.videoAdapter!!.data[0] as VirtualFolder).isSelectedAll)
    }

    @Test
    fun localTabBrowsesFoldersSearchesAndChecksFiles() {
        // Builds a tree on external storage: a docs folder holding note.txt, and report.txt at the
        // root.
        val root = Environment.getExternalStorageDirectory().apply { mkdirs() }
        File(root, "docs").mkdirs()
        File(root, "docs/note.txt").writeText("note")
        File(root, "report.txt").writeText("report")
        val activity = start()
        activity.binding.vpContent.currentItem = 2
        val local = activity.fragments!![2] as AddLocalFragment
        fun names() = local.fileAdapter!!.data.map { (it as FileInfo).name }
        await("storage root") { names().containsAll(listOf("docs", "report.txt")) }
        // The docs row is found by name, so the test does not depend on the list's sort order;
        // clicking it opens the folder.
        local.binding!!.rlvContent.row(names().indexOf("docs")).performClick()
        await("docs folder") { names() == listOf("note.txt") }
        // pathSegments holds the root's absolute path and then the name of each opened folder.
        assertEquals(listOf(root.absolutePath, "docs"), local.pathSegments)
        // fl_local_option checks the file, which lands in selectedOtherFiles rather than in the
        // picture or video lists.
        local.binding!!.rlvContent.row(0).findViewById<View>(R.id.fl_local_option).performClick()
        assertEquals(listOf("note.txt"), activity.selectedOtherFiles.map { it.name })
        assertEquals("1", activity.count())
        // Back inside a subfolder returns to its parent instead of closing the picker, leaving one
        // segment.
        activity.onBackPressed()
        await("back at the root") { names().contains("report.txt") }
        assertEquals(1, local.pathSegments!!.size)
        // Opening search and typing "rep" narrows the root list to report.txt alone, dropping
        // docs.
        local.binding!!.ivSearch.performClick()
        local.binding!!.tvSearch.setText("rep")
        await("search result") { names() == listOf("report.txt") }
    }

    @Test
    fun trayCountsCheckedFilesUnchecksARowAndCancelClearsEveryTab() {
        // Two same-day pictures of 1000 and 500 bytes make one folder and a 1500-byte tray total.
        media(MediaRows.images, "a.jpg", 20 * day, size = 1000)
        media(MediaRows.images, "b.jpg", 20 * day, size = 500)
        val activity = start()
        val images = activity.images()
        await("pictures") { images.folders().size == 1 }
        images.tapPicture(0, 0)
        images.tapPicture(0, 1)
        assertEquals("2", activity.count())
        assertEquals(FileUtils.formatFileSize(1500), activity.binding.tvFilesSize.text.toString())
        // Tapping the tray bar opens the pop-up list of checked files; rl_check on its first row
        // unchecks that file.
        activity.binding.llListFile.performClick()
        assertEquals(View.VISIBLE, activity.binding.mhvPop.visibility)
        activity.findViewById<RecyclerView>(R.id.rlv_files).row(0).findViewById<View>(R.id.rl_check).performClick()
        assertEquals("1", activity.count())
        // Cancel hides the tray bar, empties every selection list and clears the check marks
        // inside the picture folders.
        activity.binding.tvCancle.performClick()
        assertEquals(View.GONE, activity.binding.llCollctionFiles.visibility)
        assertTrue(activity.selectedImages.isEmpty() && activity.selectedAllFile.isEmpty())
        assertTrue(images.folders()[0].fileInfos.none { it.isCheck })
    }

    @Test
    fun encryptButtonStartsTheStepForTheCheckedFiles() {
        // Kept to compare its path with the one handed to the encrypt step.
        val plain = media(MediaRows.images, "a.jpg", 20 * day)
        val activity = start()
        val images = activity.images()
        await("pictures") { images.folders().size == 1 }
        images.tapPicture(0, 0)
        // With one picture checked, encrypt starts EncFileStep1Activity with the checked files as
        // a "fileInfos" list.
        activity.binding.tvEncrypt.performClick()
        val enc = shadowOf(activity).nextStartedActivity
        assertEquals(EncFileStep1Activity::class.java.name, enc.component!!.className)
        assertEquals(plain.path, enc.getParcelableArrayListExtra<FileInfo>("fileInfos")!![0].path)
        // Unchecks the only file through the tray, so encrypt then toasts str_please_selecte_file
        // and starts nothing.
        activity.findViewById<RecyclerView>(R.id.rlv_files).row(0).findViewById<View>(R.id.rl_check).performClick()
        activity.binding.tvEncrypt.performClick()
        assertEquals(app.getString(R.string.str_please_selecte_file), ShadowToast.getTextOfLatestToast())
        // Posting CommonEvent(20001) through ConfigHolder and idling the main looper must leave no
        // file selected and no picture checked.
        ConfigHolder.post(CommonEvent(20001))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.selectedAllFile.isEmpty() && images.folders()[0].fileInfos.none { it.isCheck })
    }

    @Test
    fun oneEncryptedFileStartsDecryptAndLabelsTheButton() {
        val root = Environment.getExternalStorageDirectory().apply { mkdirs() }
        // A header for a file named secret.txt under password "pw", followed by 16 zero bytes and
        // saved with a .red suffix.
        val header = codec.StreamUtils.writeHeader(FileInfo().apply { name = "secret.txt" }, 1, "pw", null, false, null, ByteArray(0))
        File(root, "secret.txt.red").writeBytes(header + ByteArray(16))
        val activity = start()
        val local = activity.fragments!![2] as AddLocalFragment
        await("storage root") { local.fileAdapter!!.data.any { (it as FileInfo).name == "secret.txt.red" } }
        val row = local.fileAdapter!!.data.indexOfFirst { (it as FileInfo).name == "secret.txt.red" }
        // The local tab is already in [fragments] and loaded by now; the pager is switched only
        // before its row is checked.
        activity.binding.vpContent.currentItem = 2
        local.binding!!.rlvContent.row(row).findViewById<View>(R.id.fl_local_option).performClick()
        // With this single file checked, the button reads str_decrypt, and a tap starts
        // DecFileStep1Activity with a single "fileInfo" rather than a list.
        assertEquals(app.getString(R.string.str_decrypt), activity.binding.tvEncrypt.text.toString())
        activity.binding.tvEncrypt.performClick()
        val dec = shadowOf(activity).nextStartedActivity
        assertEquals(DecFileStep1Activity::class.java.name, dec.component!!.className)
        assertEquals("secret.txt.red", dec.getParcelableExtra<FileInfo>("fileInfo")!!.name)
    }
}
