/*
 * Robolectric tests drive the home screen's drawer and each screen it opens, checking views,
 * toasts and the intents those screens start. Before every test, setUp starts a fresh
 * AccountServer on a free port, points the app's server property at it and stores a logged-out
 * state in MMKV. tearDown stops the server, so accounts and SMS codes never carry from one test to
 * the next. Robolectric only records started activities, so the helpers take the intent with
 * nextStartedActivity, check its target class and build that activity from it, which keeps its
 * extras. Steps that wait on the server go through await and awaitToast.
 */
package com.calleza.redfile

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.crypto.ConfigHolder
import app.network.ApiClientHolder
import com.calleza.redfile.activity.AboutActivity
import com.calleza.redfile.activity.FeedbackActivity
import com.calleza.redfile.activity.GuidPagerAdapter
import com.calleza.redfile.activity.HelpActivity
import com.calleza.redfile.activity.HelpNextActivity
import com.calleza.redfile.activity.LoginPwdActivity
import com.calleza.redfile.activity.MainActivity
import com.calleza.redfile.activity.ModifyPwdActivity
import com.calleza.redfile.activity.ProtocolActivity
import com.calleza.redfile.activity.ProtocolProgressClient
import com.calleza.redfile.activity.SettingsActivity
import com.calleza.redfile.activity.UnlockActivity
import com.calleza.redfile.activity.UnregisterActivity
import com.calleza.redfile.bean.CommonEvent
import com.calleza.redfile.widget.dialog.ShareDialog
import com.tencent.mmkv.MMKV
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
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
import server.AccountServer

/** The drawer menu and the screens it opens, against the server stand-in started here on a free port. */
@RunWith(AppTestRunner::class)
class MenuTest {
    private lateinit var server: AccountServer
    /**
     * The same number is the stored logged-in account and, in the logout test, the server
     * account's user name, so tv_account is compared against it.
     */
    private val phone = "13800000001"

    @Before
    fun setUp() {
        // Port 0 lets the OS pick a free port, and server.port then reads the bound one through
        // getPort.
        server = AccountServer(0).apply { start() }
        // The base URL ends in a slash and names this test's own server.
        System.setProperty(ApiClientHolder.SERVER_PROPERTY, "http://localhost:${server.port}/")
        // Every test starts logged out, and the tests that need an account call login(true) before
        // building a screen.
        login(false)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Fakes the login state through the two MMKV keys. drawerShowsLoginState shows the drawer
     * following them: false with an empty account leaves btn_login visible, and true with the
     * phone fills tv_account.
     */
    private fun login(on: Boolean) {
        MMKV.defaultMMKV().encode("acctStatus", on)
        MMKV.defaultMMKV().encode("acctLogged", if (on) phone else "")
    }

    /**
     * performClick returns true only when a click listener ran, so a view that does nothing fails
     * here; a missing view fails on the !!.
     */
    private fun Activity.click(id: Int) = assertTrue(findViewById<View>(id)!!.performClick())

    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /** The home screen with its drawer opened by iv_menu. */
    private fun drawer(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().apply { click(R.id.iv_menu) }

    /** Taps a drawer item and starts the screen it asked for. */
    private fun <T : Activity> open(item: Int, cls: Class<T>): T {
        val home = drawer()
        home.click(item)
        // Consumes the recorded intent, so a later call sees a different one or null.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        // Building from the recorded intent passes on whatever extras the drawer put in it.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Gives null when nothing was started, and the !! on component in the callers then fails the
     * test.
     */
    private fun started(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun drawerShowsLoginStateAndOpensItems() {
        val home = drawer()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.btn_login)!!.visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.rl_account)!!.visibility)
        home.click(R.id.rl_func_unlock)
        // Logged out, the unlock item only shows this toast.
        assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast())
        home.click(R.id.btn_login)
        assertEquals(LoginPwdActivity::class.java.name, started(home).component!!.className)

        login(true)
        // The drawer is built again after the keys change, rather than reusing home.
        val logged = drawer()
        assertEquals(phone, logged.text(R.id.tv_account))
        assertEquals(View.GONE, logged.findViewById<View>(R.id.btn_login)!!.visibility)
        // The rl_modify_pwd item is expected to start SettingsActivity, not ModifyPwdActivity.
        mapOf(R.id.rl_about to AboutActivity::class.java, R.id.rl_func_unlock to UnlockActivity::class.java,
            R.id.rl_help to HelpActivity::class.java, R.id.rl_modify_pwd to SettingsActivity::class.java,
            R.id.rl_opinions_and_feedback to FeedbackActivity::class.java).forEach { (id, cls) ->
            logged.click(id)
            assertEquals(cls.name, started(logged).component!!.className)
        }
    }

    @Test
    fun logoutAfterLoginEndedTheOldHome() {
        // The account must exist on this test's server before the login screen posts its phone and
        // password.
        makeAccount(server, phone, "password1")
        val errors = mutableListOf<Throwable>()
        // Collects errors RxJava cannot deliver to a subscriber, such as ones raised after a
        // disposal, so the test can assert there were none.
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        try {
            // Kept as a controller so it can be paused, stopped and destroyed later.
            val oldHome = Robolectric.buildActivity(MainActivity::class.java).setup()
            oldHome.get().click(R.id.iv_menu)
            oldHome.get().click(R.id.btn_login)
            val login = Robolectric.buildActivity(LoginPwdActivity::class.java, started(oldHome.get())).setup().get()
            login.findViewById<EditText>(R.id.et_phone)!!.setText(phone)
            login.findViewById<EditText>(R.id.et_pwd)!!.setText("password1")
            login.findViewById<CheckBox>(R.id.cb_agreement)!!.isChecked = true
            login.click(R.id.tv_login)
            // The login screen finishes itself only after the server's reply, so the test waits
            // for it.
            await("login") { login.isFinishing }
            val home = Robolectric.buildActivity(MainActivity::class.java, started(login)).setup().get()
            // The first home is destroyed only after the second one exists; logout then runs on
            // the second home.
            oldHome.pause().stop().destroy()
            home.click(R.id.iv_menu)
            home.click(R.id.tv_logout)
            // getLatestDialog is the most recently shown dialog, here the logout confirmation.
            assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick())
            assertEquals(View.VISIBLE, home.findViewById<View>(R.id.btn_login)!!.visibility)
            // Comparing against an empty list puts any collected errors into the failure message.
            assertEquals(emptyList<Throwable>(), errors)
        } finally {
            // Resets in finally so the collecting handler does not reach later tests.
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun settingsRefusesFingerprintAndClosesOnLogout() {
        login(true)
        val settings = open(R.id.rl_modify_pwd, SettingsActivity::class.java)
        val switch = settings.findViewById<Switch>(R.id.switch_select)!!
        // Under Robolectric, the test expects the switch to stay off with a toast.
        switch.performClick()
        assertFalse(switch.isChecked)
        assertEquals("指纹识别未打开", ShadowToast.getTextOfLatestToast())
        // The default passed is true, so this passes only if false was actually stored, not merely
        // left absent.
        assertFalse(MMKV.defaultMMKV().decodeBool("fingerprint", true))
        settings.click(R.id.rl_modify_pwd)
        assertEquals(ModifyPwdActivity::class.java.name, started(settings).component!!.className)
        settings.click(R.id.rl_unregister)
        assertEquals(UnregisterActivity::class.java.name, started(settings).component!!.className)
        // No UI action here: posting CommonEvent(10003) through ConfigHolder alone must finish the
        // settings screen.
        ConfigHolder.post(CommonEvent(10003))
        assertTrue(settings.isFinishing)
    }

    @Test
    fun aboutChecksVersionAndOpensStoreAndAgreement() {
        // AccountServer's getAppVersion answers with this property instead of its default 1.0.0.
        // The property is cleared in finally so other tests get the default.
        System.setProperty("redfile.server.version", "9.9.9")
        try {
            val about = open(R.id.rl_about, AboutActivity::class.java)
            val update = about.findViewById<TextView>(R.id.tv_version_update)!!
            // The button is checked only once it is enabled, which needs the version reply, so the
            // test waits.
            await("update enabled") { update.isEnabled }
            about.click(R.id.tv_version_update)
            // Expects a market URI carrying the app's own package name.
            assertEquals("market://details?id=${about.packageName}", started(about).data.toString())
            about.click(R.id.tv_protocal)
            assertEquals(ProtocolActivity::class.java.name, started(about).component!!.className)
        } finally {
            System.clearProperty("redfile.server.version")
        }
    }

    @Test
    fun helpTopicShowsItsPages() {
        val help = open(R.id.rl_help, HelpActivity::class.java)
        // The second topic card is expected to open a five-page guide titled with str_help_2.
        help.click(R.id.cv_2)
        val next = Robolectric.buildActivity(HelpNextActivity::class.java, started(help)).setup().get()
        val pager = next.findViewById<ViewPager>(R.id.vp_content)!!
        assertEquals(5, pager.adapter!!.count)
        assertEquals(next.getString(R.string.str_help_2), next.text(R.id.tv_title))
        // Page labels read index/count, so the first of five pages reads 1/5.
        assertEquals("1/5", (pager.adapter as GuidPagerAdapter).viewList[0].findViewById<TextView>(R.id.tv_page)!!.text.toString())
    }

    @Test
    fun feedbackChecksFieldsAndSends() {
        val feedback = open(R.id.rl_opinions_and_feedback, FeedbackActivity::class.java)
        // With both fields empty, the text check comes first.
        feedback.click(R.id.tv_right)
        assertEquals("请输入反馈信息", ShadowToast.getTextOfLatestToast())
        feedback.findViewById<EditText>(R.id.et_text)!!.setText("It works")
        // A value that is neither a phone number nor an e-mail address gets the contact toast.
        feedback.findViewById<EditText>(R.id.et_phone)!!.setText("nobody")
        feedback.click(R.id.tv_right)
        assertEquals("请输入正确的手机号或邮箱地址", ShadowToast.getTextOfLatestToast())
        feedback.findViewById<RadioButton>(R.id.rb_3)!!.isChecked = true
        // Checking rb_3 sets feedbackFeature to the feedback_bug string.
        assertEquals(feedback.getString(R.string.feedback_bug), feedback.feedbackFeature)
        feedback.findViewById<EditText>(R.id.et_phone)!!.setText("me@example.com")
        feedback.click(R.id.tv_right)
        // AccountServer answers commitFeedback with OK every time, so the success toast follows
        // and the screen finishes.
        awaitToast(feedback.getString(R.string.feedback_success))
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun unlockShowsRefusals() {
        login(true)
        val unlock = open(R.id.rl_func_unlock, UnlockActivity::class.java)
        // AccountServer's getActiveInfo always fails, so opening the screen gives this toast.
        awaitToast("获取信息失败")
        unlock.click(R.id.tv_active)
        // An empty code is refused on the screen.
        assertEquals("授权码为空", ShadowToast.getTextOfLatestToast())
        unlock.findViewById<EditText>(R.id.et_authcode)!!.setText("ABCD-1234")
        unlock.click(R.id.tv_active)
        // A non-empty code reaches the server, whose activate and checkAuthorization both always
        // fail, and unlock_state stays -.
        awaitToast("授权码错误")
        assertEquals("-", unlock.text(R.id.unlock_state))
        unlock.click(R.id.tv_buy)
        assertEquals(ProtocolActivity::class.java.name, started(unlock).component!!.className)
    }

    @Test
    fun unlockWithoutLoginAsksToLogIn() {
        // Built directly, since the logged-out drawer refuses the unlock item with a toast before
        // starting this screen.
        val unlock = Robolectric.buildActivity(UnlockActivity::class.java).setup().get()
        unlock.findViewById<EditText>(R.id.et_authcode)!!.setText("ABCD-1234")
        unlock.click(R.id.tv_active)
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun recommendToFriendShowsShareSheet() {
        val home = drawer()
        home.click(R.id.rl_recommended_to_friends)
        val dialog = ShadowDialog.getLatestDialog() as ShareDialog
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<View>(R.id.tv_cancel)!!.performClick())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun protocolShowsTitleProgressAndBack() {
        // about:blank keeps the page off the network.
        val intent = Intent().putExtra("title", "Terms").putExtra("url", "about:blank")
        val page = Robolectric.buildActivity(ProtocolActivity::class.java, intent).setup().get()
        assertEquals("Terms", page.text(R.id.tv_title))
        val progress = page.findViewById<ProgressBar>(R.id.loading_progress)!!
        assertEquals(View.VISIBLE, progress.visibility)
        // The cast fails unless the screen installed a ProtocolProgressClient as the WebView's
        // chrome client.
        val client = shadowOf(page.findViewById<android.webkit.WebView>(R.id.wb_view)!!).webChromeClient as ProtocolProgressClient
        // Called directly with progress 100 and no view, since the shadow WebView reports no
        // progress itself.
        client.onProgressChanged(null, 100)
        assertEquals(View.GONE, progress.visibility)
        page.click(R.id.iv_back)
        assertTrue(page.isFinishing)
    }
}
