/*
 * Drives the account screens under Robolectric against an in-process AccountServer. Each test
 * starts with a fresh server and stored state that says logged out. It types into the screens'
 * fields, clicks their buttons, and checks toasts, the stored login flags and which screen opens
 * next. makeAccount creates an existing account through the API client. withUnknownCode repeats a
 * failing request with that error's message removed, to check the fallback toast. Tests that cross
 * two screens build the second screen from the Intent the first one started.
 */
package com.calleza.redfile

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import app.crypto.MessageCodes
import app.network.ApiClientHolder
import com.calleza.redfile.activity.ForgetPwdActivity
import com.calleza.redfile.activity.ForgetPwdNextActivity
import com.calleza.redfile.activity.LoginPwdActivity
import com.calleza.redfile.activity.LoginSmsActivity
import com.calleza.redfile.activity.MainActivity
import com.calleza.redfile.activity.ModifyPwdActivity
import com.calleza.redfile.activity.RegisterActivity
import com.calleza.redfile.activity.RegisterNextActivity
import com.calleza.redfile.activity.UnregisterActivity
import com.calleza.redfile.fragment.MainMeunFragment
import androidx.appcompat.app.AppCompatActivity
import com.tencent.mmkv.MMKV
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
import server.AccountServer

/** Registers [phone] with [password] on the server stand-in, as the register screens do. */
fun makeAccount(server: AccountServer, phone: String, password: String) {
    // blockingFirst waits for each response, so the account exists before the caller goes on.
    val api = ApiClientHolder.instance.getApiService()!!
    api.sendSmsCode(mapOf("userName" to phone, "operationType" to "register")).blockingFirst()
    assertTrue(api.register(mapOf("userName" to phone, "verifyCode" to server.lastCode(phone))).blockingFirst().isSuccess)
    // The server gets the digest of the password, not its text, so later logins must send the same
    // digest.
    val digest = MessageCodes.sha256Hex(password.toByteArray())
    assertTrue(api.setRegisterPwd(mapOf("userName" to phone, "password" to digest, "blob" to "00")).blockingFirst().isSuccess)
}

/** The account screens against the server stand-in, started here on a free port. */
@RunWith(AppTestRunner::class)
class AccountsTest {
    private lateinit var server: AccountServer
    private val phone = "13800000001"

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, and server.port reports the one that was bound.
        server = AccountServer(0).apply { start() }
        System.setProperty(ApiClientHolder.SERVER_PROPERTY, "http://localhost:${server.port}/")
        // Every test starts logged out with no stored account, whatever an earlier test left
        // behind.
        MMKV.defaultMMKV().encode("acctStatus", false)
        MMKV.defaultMMKV().encode("acctLogged", "")
    }

    @After
    fun tearDown() = server.stop()

    /**
     * setup() takes the activity through create, start and resume; the userName extra is null when
     * none is given.
     */
    private fun <T : Activity> start(cls: Class<T>, userName: String? = null): T =
        Robolectric.buildActivity(cls, Intent().putExtra("userName", userName)).setup().get()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * performClick returns true only when a click listener ran, so a view without one fails the
     * test.
     */
    private fun Activity.click(id: Int) = assertTrue(findViewById<View>(id).performClick())

    private fun Activity.agree() { findViewById<CheckBox>(R.id.cb_agreement).isChecked = true }

    /** Requests a code from a screen's SMS button and returns the code the stand-in issued. */
    private fun Activity.requestCode(buttonId: Int): String {
        // The earlier code is kept so the wait needs a new one; a code left over from
        // makeAccount's registration does not count.
        val before = server.lastCode(phone)
        click(buttonId)
        await("sms code") { server.lastCode(phone) != null && server.lastCode(phone) != before }
        return server.lastCode(phone)
    }

    private fun loggedIn() = MMKV.defaultMMKV().decodeBool("acctStatus", false)

    /** Runs [block] while the app's message table lacks [code], as for a code the app does not know. */
    private fun Activity.withUnknownCode(code: String, block: () -> Unit) {
        // !! fails the test at once if the code is not in the table.
        val text = MessageCodes.messages.remove(code)!!
        try {
            block()
            awaitToast(getString(R.string.toast_unknow_error))
        } finally {
            MessageCodes.messages[code] = text
        }
    }

    private fun assertOpened(activity: Activity, cls: Class<*>) =
        assertEquals(cls.name, shadowOf(activity).nextStartedActivity.component!!.className)

    @Test
    fun passwordLogin() {
        makeAccount(server, phone, "password1")
        val login = start(LoginPwdActivity::class.java)
        login.type(R.id.et_phone, phone)
        // A five-character password leaves the login button disabled.
        login.type(R.id.et_pwd, "short")
        assertFalse(login.findViewById<View>(R.id.tv_login).isEnabled)
        // A valid but wrong password first gets the login error toast. The same attempt with
        // 10013's message removed must then show the unknown-error toast.
        login.type(R.id.et_pwd, "password2")
        login.agree()
        login.click(R.id.tv_login)
        awaitToast("手机号或密码错误")
        login.withUnknownCode("10013") { login.click(R.id.tv_login) }
        login.type(R.id.et_pwd, "password1")
        login.click(R.id.tv_login)
        // Success finishes the screen, stores the logged-in flag and the phone, and opens
        // MainActivity.
        await("login") { login.isFinishing }
        assertTrue(loggedIn())
        assertEquals(phone, MMKV.defaultMMKV().decodeString("acctLogged", ""))
        assertOpened(login, MainActivity::class.java)
    }

    @Test
    fun smsLogin() {
        makeAccount(server, phone, "password1")
        val login = start(LoginSmsActivity::class.java, phone)
        login.type(R.id.et_phone, phone)
        val code = login.requestCode(R.id.tv_timer)
        // Right after a request the timer button is disabled.
        assertFalse(login.findViewById<View>(R.id.tv_timer).isEnabled)
        login.agree()
        // Picks a code sure to differ from the issued one: 000000 unless that is the issued code,
        // otherwise 111111.
        login.type(R.id.et_code, if (code == "000000") "111111" else "000000")
        login.click(R.id.tv_sms_login)
        awaitToast("验证码错误")
        login.withUnknownCode("10031") { login.click(R.id.tv_sms_login) }
        login.type(R.id.et_code, code)
        login.click(R.id.tv_sms_login)
        await("sms login") { login.isFinishing }
        assertTrue(loggedIn())
        assertOpened(login, MainActivity::class.java)
    }

    @Test
    fun register() {
        val first = start(RegisterActivity::class.java)
        // With an account made for 13800000009, its register code request fails, and with 10011's
        // message removed that failure must show the unknown-error toast.
        makeAccount(server, "13800000009", "password1")
        first.type(R.id.et_phone, "13800000009")
        first.withUnknownCode("10011") { first.click(R.id.tv_timer) }
        first.type(R.id.et_phone, phone)
        val code = first.requestCode(R.id.tv_timer)
        first.type(R.id.et_code, code)
        first.agree()
        first.click(R.id.tv_next)
        await("register step 1") { shadowOf(first).peekNextStartedActivity() != null }
        // The second step is built from the Intent the first step started, so it receives the
        // extras that step passed on.
        val next = Robolectric.buildActivity(RegisterNextActivity::class.java, shadowOf(first).nextStartedActivity).setup().get()
        next.type(R.id.et_passwd, "password1")
        next.click(R.id.tv_submit)
        await("register step 2") { next.isFinishing }
        assertTrue(loggedIn())
        // Finishing step 2 must also close step 1.
        assertTrue(first.isFinishing)
        assertOpened(next, MainActivity::class.java)
    }

    @Test
    fun forgottenPassword() {
        makeAccount(server, phone, "password1")
        val first = start(ForgetPwdActivity::class.java, phone)
        val code = first.requestCode(R.id.btn_sms)
        first.type(R.id.et_sms_code, code)
        first.click(R.id.tv_next)
        await("code check") { shadowOf(first).peekNextStartedActivity() != null }
        val next = Robolectric.buildActivity(ForgetPwdNextActivity::class.java, shadowOf(first).nextStartedActivity).setup().get()
        next.type(R.id.et_passwd, "password9")
        next.click(R.id.tv_set_pwd)
        await("reset") { next.isFinishing && first.isFinishing }
        val api = ApiClientHolder.instance.getApiService()!!
        val digest = MessageCodes.sha256Hex("password9".toByteArray())
        assertTrue(api.login(mapOf("userName" to phone, "password" to digest, "blob" to "00")).blockingFirst().isSuccess)
    }

    @Test
    fun modifyPasswordLogsOut() {
        makeAccount(server, phone, "password1")
        // Starts logged in as this account, since the screen acts on the current account.
        MMKV.defaultMMKV().encode("acctLogged", phone)
        MMKV.defaultMMKV().encode("acctStatus", true)
        val screen = start(ModifyPwdActivity::class.java)
        screen.type(R.id.et_old_pwd, "password0")
        screen.type(R.id.et_new_pwd, "password2")
        screen.click(R.id.tv_submit)
        // A wrong old password is rejected with its own toast.
        awaitToast(screen.getString(R.string.toast_old_pwd_error))
        screen.type(R.id.et_old_pwd, "password1")
        // A new password equal to the old one is rejected; with 10014's message removed, the
        // unknown-error toast must show.
        screen.type(R.id.et_new_pwd, "password1")
        screen.withUnknownCode("10014") { screen.click(R.id.tv_submit) }
        screen.type(R.id.et_new_pwd, "password2")
        screen.click(R.id.tv_submit)
        await("modify") { screen.isFinishing }
        // A successful change logs the user out.
        assertFalse(loggedIn())
    }

    @Test
    fun unregister() {
        makeAccount(server, phone, "password1")
        MMKV.defaultMMKV().encode("acctLogged", phone)
        MMKV.defaultMMKV().encode("acctStatus", true)
        val screen = start(UnregisterActivity::class.java)
        val code = screen.requestCode(R.id.btn_sms)
        screen.type(R.id.et_sms_code, code)
        screen.click(R.id.tv_unregister)
        // The unregister click opens a confirm dialog, and its OK button carries out the removal.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick())
        await("unregister") { screen.isFinishing }
        assertFalse(loggedIn())
        val api = ApiClientHolder.instance.getApiService()!!
        assertEquals("10012", api.login(mapOf("userName" to phone, "password" to "x")).blockingFirst().errorCode)
    }

    @Test
    fun logoutFromDrawer() {
        MMKV.defaultMMKV().encode("acctLogged", phone)
        MMKV.defaultMMKV().encode("acctStatus", true)
        // A bare AppCompatActivity hosts the drawer fragment, and commitNow attaches it at once so
        // requireView works.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val menu = MainMeunFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, menu).commitNow()
        menu.requireView().findViewById<View>(R.id.tv_logout).performClick()
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick())
        assertFalse(loggedIn())
        // After logout the drawer shows its login button again.
        assertEquals(View.VISIBLE, menu.requireView().findViewById<View>(R.id.btn_login).visibility)
    }
}
