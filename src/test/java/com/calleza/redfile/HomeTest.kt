/*
 * Drives the home screen over real files in AppComponent.getStoragePath(), which is wiped and
 * recreated before each test. setUp runs io work on the calling thread, but results still arrive
 * through the main looper, so tests call idle() after each action. file writes zero-filled files
 * with fixed modification times so date sorting is predictable. redFile writes an
 * encrypted-looking file through StreamUtils. row measures and lays out a list so its view holders
 * exist. The tests cover listing, filtering, folder navigation, back handling, search, sorting,
 * selection options, rename, delete, share, zip extraction, file details and bus events. tearDown
 * resets RxJavaPlugins so the scheduler hook does not leak into other tests.
 */
package com.calleza.redfile

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.crypto.ConfigHolder
import app.crypto.ToastHolder
import app.crypto.VisibleFileFilter
import com.calleza.redfile.activity.AddFilesEncDecActivity
import com.calleza.redfile.activity.DecFileStep1Activity
import com.calleza.redfile.activity.EncFileStep1Activity
import com.calleza.redfile.activity.FileInfoActivity
import com.calleza.redfile.activity.MainActivity
import com.calleza.redfile.bean.CommonEvent
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.widget.SyLinearLayoutManager
import com.calleza.redfile.widget.dialog.FileOpenDialog
import com.calleza.redfile.widget.dialog.FileOptionsDialog
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import config.AppComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The home screen on files made in the app's storage folder. */
@RunWith(AppTestRunner::class)
class HomeTest {
    /**
     * Set in setUp to the app's storage folder. Every test file lives under it.
     */
    private lateinit var root: File

    @Before
    fun setUp() {
        // The io work runs at once; its results still come back through the main looper.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Clears the toast left by an earlier test, so toast asserts only see this test's toast.
        ToastHolder.toast = null
        // This is the grant the home screen asks for on start; granting it in advance lets listing
        // go on without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        root = File(AppComponent.getStoragePath())
        // Deleting first means no files left by an earlier test show up in the list.
        root.deleteRecursively()
        root.mkdirs()
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    /**
     * The default size of 1 byte keeps files visible to VisibleFileFilter, and size 0 is used to
     * test the filter. The fixed time makes date order predictable. Tests pass different times
     * when order matters.
     */
    private fun file(path: String, size: Int = 1, time: Long = 1_600_000_000_000): File =
        File(root, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)); setLastModified(time) }

    /** A red file as the encrypt step writes it: the clear header, then content. */
    private fun redFile(name: String): File = File(root, name).apply {
        // Clear header from writeHeader, then 16 zero bytes of content. This is what lets the home
        // screen treat the file as one to decrypt.
        writeBytes(codec.StreamUtils.writeHeader(FileInfo().also { it.name = name }, 1, "pw", null, false, null, ByteArray(32)) + ByteArray(16))
    }

    /**
     * Runs tasks due within 30 ms of looper time, including the loads posted back from the io
     * work.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30))

    /** Runs the drawer's slide to its end (nothing draws here to drive it). */
    private fun settle(home: MainActivity) = repeat(40) { idle(); home.binding.dlMainRoot.computeScroll() }

    /**
     * Idles once after setup so the first folder load has reached the adapter.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /**
     * Names in the adapter's current order, so asserts on this list also check sorting.
     */
    private fun names(home: MainActivity) = home.fileListAdapter!!.data.map { it.name }

    /** Lays the list out and returns the row at [pos]. */
    private fun row(list: RecyclerView, pos: Int): View {
        // Nothing lays the list out by itself here, so it is measured and laid out at 1080x1920.
        // findViewHolderForAdapterPosition returns null for an unbound position, including -1 for
        // a missing name, and the `!!` then fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * Looks the row up by name, so tests do not depend on the list order.
     */
    private fun tap(home: MainActivity, name: String) {
        row(home.binding.rlvContent, names(home).indexOf(name)).performClick()
        idle()
    }

    /**
     * Consumes the next started intent. Calling it twice returns different intents.
     */
    private fun started(home: MainActivity): Intent = shadowOf(home).nextStartedActivity

    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    @Test
    fun listsTheFolderInAGridAndAnEmptyFolderShowsItsAddButton() {
        file("a.txt")
        File(root, "docs").mkdirs()
        val home = start()
        // The file list uses a three-column grid. The empty-folder panel stays hidden while the
        // folder has entries.
        assertEquals(3, (home.binding.rlvContent.layoutManager as GridLayoutManager).spanCount)
        assertEquals(setOf("a.txt", "docs"), names(home).toSet())
        assertEquals(View.GONE, home.binding.llNoFile.visibility)

        // docs is empty, so entering it shows llNoFile, and its add button opens
        // AddFilesEncDecActivity.
        tap(home, "docs")
        assertEquals(View.VISIBLE, home.binding.llNoFile.visibility)
        home.binding.ivEmptyAdd.performClick()
        assertEquals(AddFilesEncDecActivity::class.java.name, started(home).component!!.className)
    }

    @Test
    fun theVisibleFilterKeepsShownEntriesWithContent() {
        file("a.txt")
        file(".hidden")
        file("empty.txt", size = 0)
        File(root, "docs").mkdirs()
        assertEquals(setOf("a.txt", "docs"), root.list(VisibleFileFilter())!!.toSet())
    }

    @Test
    fun aHorizontalListWrapsItsFirstRow() {
        val list = RecyclerView(RuntimeEnvironment.getApplication())
        list.layoutManager = object : SyLinearLayoutManager() {}
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 3
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(100, 40) }) {}
        }
        val width = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY)
        list.measure(width, View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST))
        assertEquals(40, list.measuredHeight)
        list.measure(width, View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY))
        assertEquals(60, list.measuredHeight)
        assertEquals(300, list.measuredWidth)
    }

    @Test
    fun entersFoldersAndGoesUpByThePathBarAndBack() {
        file("d1/d2/x.txt")
        val home = start()
        tap(home, "d1")
        tap(home, "d2")
        assertEquals(listOf("x.txt"), names(home))
        // The path bar holds the root path followed by each folder entered.
        assertEquals(listOf(root.path, "d1", "d2"), home.pathAdapter!!.data)
        assertEquals(View.VISIBLE, home.binding.rlvNavigationBar.visibility)

        // Back goes up one level, so d1's content, d2, is listed again.
        home.onBackPressed()
        idle()
        assertEquals(listOf("d2"), names(home))
        // Tapping position 0, the root, lists d1 again. The bar hides at the root.
        row(home.binding.rlvNavigationBar, 0).performClick()
        idle()
        assertEquals(listOf("d1"), names(home))
        assertEquals(View.GONE, home.binding.rlvNavigationBar.visibility)
    }

    @Test
    fun backClosesDrawerThenSearchThenSelectionThenAsksTwiceToExit() {
        file("a.txt")
        val home = start()
        home.binding.ivMenu.performClick()
        settle(home)
        assertTrue(home.binding.dlMainRoot.isDrawerOpen(GravityCompat.START))
        home.onBackPressed()
        settle(home)
        assertFalse(home.binding.dlMainRoot.isDrawerOpen(GravityCompat.START))

        home.binding.ivSearch.performClick()
        home.onBackPressed()
        assertEquals(View.GONE, home.binding.llSearchBar.visibility)
        home.binding.tvEdit.performClick()
        home.onBackPressed()
        assertFalse(home.fileListAdapter!!.selectionMode)

        home.onBackPressed()
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun searchListsNamesWithTheKeywordHighlightedAndAnEmptyKeywordListsAll() {
        listOf("report.txt", "note.txt", "apport.doc").forEach { file(it) }
        val home = start()
        home.binding.ivSearch.performClick()
        assertEquals(View.VISIBLE, home.binding.llSearchBar.visibility)
        // "port" matches report.txt and apport.doc but not note.txt.
        home.binding.tvSearch.setText("port")
        idle()
        assertEquals(setOf("report.txt", "apport.doc"), names(home).toSet())
        val label = row(home.binding.rlvContent, names(home).indexOf("report.txt")).findViewById<TextView>(R.id.tv_file_name).text as Spanned
        val span = label.getSpans(0, label.length, ForegroundColorSpan::class.java).single()
        // In "report.txt" the match begins at index 2 ("re" comes before it), and exactly one
        // color span marks it.
        assertEquals(2, label.getSpanStart(span))

        // An empty keyword lists all three files again.
        home.binding.tvSearch.setText("")
        idle()
        assertEquals(3, names(home).size)
    }

    @Test
    fun sortPopupSortsByDateNameSizeAndTypeAscendingThenDescending() {
        file("b.txt", size = 10, time = 1_000_000_000_000)
        file("a.pdf", size = 30, time = 1_100_000_000_000)
        file("c.doc", size = 20, time = 1_200_000_000_000)
        val home = start()
        assertEquals(listOf("b.txt", "a.pdf", "c.doc"), names(home))
        val orders = listOf(
            Triple(R.id.rb_sort_name, R.string.sort_name, listOf("a.pdf", "b.txt", "c.doc")),
            Triple(R.id.rb_sort_size, R.string.sort_size, listOf("b.txt", "c.doc", "a.pdf")),
            Triple(R.id.rb_sort_kind, R.string.sort_type, listOf("c.doc", "a.pdf", "b.txt")),
            Triple(R.id.rb_sort_date, R.string.sort_date, listOf("b.txt", "a.pdf", "c.doc")))
        for ((radio, label, ascending) in orders) {
            for (order in listOf(ascending, ascending.reversed())) {
                home.binding.tvSortType.performClick()
                assertTrue(home.sortPopWindow.popupWindow!!.isShowing)
                home.sortPopWindow.popupWindow!!.contentView.findViewById<View>(radio).performClick()
                assertEquals(order, names(home))
                assertEquals(home.getString(label), home.binding.tvSortType.text.toString())
            }
        }
    }

    @Test
    fun selectionCountsCheckedFilesEnablesOptionsAndOpensEncryptAndDecrypt() {
        file("a.txt", time = 1_000_000_000_000)
        file("b.txt", time = 1_100_000_000_000)
        val home = start()
        home.binding.tvEdit.performClick()
        assertEquals(View.VISIBLE, home.binding.llSelectOption.visibility)
        row(home.binding.rlvContent, 0).findViewById<View>(R.id.cb_file).performClick()
        assertEquals(home.getString(R.string.home_select_file, 1), home.binding.tvTitle.text.toString())
        assertTrue(home.binding.tvOptionEnc.isEnabled && home.binding.tvOptionRename.isEnabled && home.binding.tvOptionShare.isEnabled)
        assertFalse(home.binding.tvOptionDec.isEnabled)

        // llSelect checks everything, making the count 2. Rename and share need exactly one file,
        // so they turn off, and encrypt passes both files to step 1.
        home.binding.llSelect.performClick()
        assertEquals(home.getString(R.string.home_select_file, 2), home.binding.tvTitle.text.toString())
        assertTrue(home.binding.tvOptionEnc.isEnabled && home.binding.tvOptionDelete.isEnabled)
        assertFalse(home.binding.tvOptionRename.isEnabled || home.binding.tvOptionShare.isEnabled)
        home.binding.tvOptionEnc.performClick()
        val enc = started(home)
        assertEquals(EncFileStep1Activity::class.java.name, enc.component!!.className)
        assertEquals(2, enc.getParcelableArrayListExtra<FileInfo>("fileInfos")!!.size)
    }

    @Test
    fun decryptIsOfferedForOneRedFileOnly() {
        redFile("secret.txt")
        file("a.txt")
        val home = start()
        home.binding.tvEdit.performClick()
        home.binding.llSelect.performClick()
        assertFalse(home.binding.tvOptionEnc.isEnabled || home.binding.tvOptionDec.isEnabled)
        home.binding.llSelect.performClick()
        row(home.binding.rlvContent, names(home).indexOf("secret.txt")).findViewById<View>(R.id.cb_file).performClick()
        assertTrue(home.binding.tvOptionDec.isEnabled)
        home.binding.tvOptionDec.performClick()
        // Decrypt passes the one file as the single "fileInfo" extra, not a list.
        val dec = started(home)
        assertEquals(DecFileStep1Activity::class.java.name, dec.component!!.className)
        assertEquals("secret.txt", dec.getParcelableExtra<FileInfo>("fileInfo")!!.name)
    }

    @Test
    fun renameRefusesAnExistingNameAndRenamesInTheSameFolder() {
        file("d/a.txt", time = 1_000_000_000_000)
        file("d/b.txt", time = 1_100_000_000_000)
        val home = start()
        tap(home, "d")
        home.binding.tvEdit.performClick()
        row(home.binding.rlvContent, names(home).indexOf("a.txt")).findViewById<View>(R.id.cb_file).performClick()
        home.binding.tvOptionRename.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        (dialogView(R.id.et_new_file_name) as EditText).setText("b.txt")
        dialogView(R.id.tv_ok).performClick()
        assertEquals("名称重复，修改失败", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        (dialogView(R.id.et_new_file_name) as EditText).setText("c.txt")
        dialogView(R.id.tv_ok).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertTrue(File(root, "d/c.txt").exists() && !File(root, "d/a.txt").exists())
        assertEquals(setOf("b.txt", "c.txt"), names(home).toSet())
    }

    @Test
    fun deleteRemovesTheCheckedFilesAndReloads() {
        listOf("a.txt", "b.txt", "c.txt").forEach { file(it) }
        val home = start()
        home.binding.tvEdit.performClick()
        val list = home.binding.rlvContent
        listOf("a.txt", "b.txt").map { names(home).indexOf(it) }.forEach { row(list, it).findViewById<View>(R.id.cb_file).performClick() }
        home.binding.tvOptionDelete.performClick()
        dialogView(R.id.tv_ok).performClick()
        idle()
        assertEquals(listOf("c.txt"), names(home))
        assertEquals(listOf("c.txt"), root.list()!!.toList())
    }

    @Test
    fun shareSendsTheFileThroughTheFileProvider() {
        file("a.txt")
        val home = start()
        home.binding.tvEdit.performClick()
        row(home.binding.rlvContent, 0).findViewById<View>(R.id.cb_file).performClick()
        home.binding.tvOptionShare.performClick()
        val send = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.calleza.redfile.fileprovider", uri.authority)
        assertTrue(send.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    /**
     * Each entry's content is its own name, so "sub/y.txt" extracts to a file whose text is
     * "sub/y.txt".
     */
    private fun zip(name: String, vararg entries: String) = ZipOutputStream(FileOutputStream(File(root, name))).use { out ->
        entries.forEach { out.putNextEntry(ZipEntry(it)); out.write(it.toByteArray()); out.closeEntry() }
    }

    @Test
    fun tappingAPlainZipUnzipsItIntoANewSiblingFolder() {
        zip("pack.zip", "x.txt", "sub/y.txt")
        File(root, "pack").mkdirs()
        val home = start()
        tap(home, "pack.zip")
        assertEquals("sub/y.txt", File(root, "pack(1)/sub/y.txt").readText())
        assertTrue(names(home).contains("pack(1)"))
    }

    @Test
    fun anEntryThatEscapesTheTargetIsRefused() {
        zip("evil.zip", "../escaped.txt")
        val home = start()
        tap(home, "evil.zip")
        assertFalse(File(root, "escaped.txt").exists())
        assertFalse(File(root.parentFile, "escaped.txt").exists())
    }

    @Test
    fun tappingAPlainFileShowsItsDetailsOpenWithAndOptions() {
        file("a.txt", size = 2048)
        val home = start()
        tap(home, "a.txt")
        val intent = started(home)
        assertEquals(FileInfoActivity::class.java.name, intent.component!!.className)
        val info = Robolectric.buildActivity(FileInfoActivity::class.java, intent).setup().get()
        assertEquals("a.txt", info.titleBinding.tvTitle.text.toString())
        assertEquals(info.getString(R.string.enc_file_name, "a.txt"), info.binding.tvFileName.text.toString())
        assertTrue(info.binding.tvFileSize.text.contains("KB"))
        info.binding.tvOpen.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is FileOpenDialog)
        info.titleBinding.ivRight.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is FileOptionsDialog)
    }

    @Test
    fun anImageShowsThePictureInsteadOfTheIcon() {
        file("p.png")
        val home = start()
        tap(home, "p.png")
        val info = Robolectric.buildActivity(FileInfoActivity::class.java, started(home)).setup().get()
        assertEquals(View.VISIBLE, info.binding.ivFile.visibility)
        assertEquals(View.GONE, info.binding.llFile.visibility)
    }

    @Test
    fun theOptionIconOpensTheFileOptionsSheet() {
        file("a.txt")
        val home = start()
        row(home.binding.rlvContent, 0).findViewById<View>(R.id.iv_option).performClick()
        val sheet = ShadowDialog.getLatestDialog() as FileOptionsDialog
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.ll_dec).visibility)
        sheet.findViewById<View>(R.id.ll_enc).performClick()
        assertEquals(EncFileStep1Activity::class.java.name, started(home).component!!.className)
        assertFalse(sheet.isShowing)

        row(home.binding.rlvContent, 0).findViewById<View>(R.id.iv_option).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delete).performClick()
        dialogView(R.id.tv_ok).performClick()
        idle()
        assertTrue(names(home).isEmpty())
    }

    @Test
    fun busEventsReloadTheListAndCloseTheDrawer() {
        val home = start()
        file("new.txt")
        ConfigHolder.post(CommonEvent(20000, null))
        idle()
        assertEquals(listOf("new.txt"), names(home))

        home.binding.ivMenu.performClick()
        settle(home)
        file("other.txt")
        // An event with code 10001 closes the open drawer, and the list also picks up other.txt,
        // giving two names.
        ConfigHolder.post(CommonEvent(10001, null))
        settle(home)
        assertFalse(home.binding.dlMainRoot.isDrawerOpen(GravityCompat.START))
        assertEquals(2, names(home).size)
    }
}
