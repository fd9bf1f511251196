/*
 * Subclasses override any of the no-op hooks that onCreate calls in order. They also share
 * helpers: one lazily made, non-cancelable loading dialog, two ways to watch an EditText, and
 * keyboard hiding. presenter and loadingDialog are the state this class cleans up in onDestroy.
 */
package com.calleza.redfile.base

import android.app.ProgressDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens: the subclass inflates its layout in inflateBinding, then the
 * status bar, intent, views, listeners, data and presenter hooks run in that order (the presenter
 * hooks read what the intent and data hooks set). When the screen ends, its presenter's teardown
 * runs.
 */
abstract class BaseActivity<P> : AppCompatActivity() {

    /**
     * Null until a subclass hook assigns it; onDestroy tears it down only if it is an
     * mvp.BasePresenter.
     */
    var presenter: P? = null

    var loadingDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs first so that later hooks find the views, which makes it the place for the
        // subclass's setContentView.
        inflateBinding(layoutInflater)
        initImmersionBar()
        initIntentData()
        initView()
        initListeners()
        initData()
        initPresenter()
    }

    open fun inflateBinding(inflater: LayoutInflater) {}
    open fun initImmersionBar() {}
    open fun initPresenter() {}
    open fun initIntentData() {}
    open fun initView() {}
    open fun initListeners() {}
    open fun initData() {}

    /**
     * Created once and reused, so repeated calls only change the message. It is not shown while
     * the activity is finishing, since a dialog cannot be shown for a window that is being torn
     * down.
     */
    fun showLoading(text: String = "") {
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog(this)
            loadingDialog!!.setCancelable(false)
        }
        loadingDialog!!.setMessage(text)
        if (!isFinishing) loadingDialog!!.show()
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * The callback gets the whole text after each edit; watchers accumulate, so adding the same
     * one twice calls it twice.
     */
    fun addTextWatcher(editText: EditText, callback: (String) -> Unit) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                callback(s.toString())
            }
        })
    }

    /**
     * The callback gets the edit's range during the change: typing c after ab gives start 2,
     * before 0, count 1.
     */
    fun watchText(editText: EditText, callback: (CharSequence?, Int, Int, Int) -> Unit) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                callback(s, start, before, count)
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    fun hideKeyboard() {
        val view = currentFocus ?: return
        val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * The presenter teardown and the dialog dismissal run before super.onDestroy, so the dialog's
     * window is not leaked.
     */
    override fun onDestroy() {
        (presenter as? mvp.BasePresenter)?.onDestroy()
        loadingDialog?.dismiss()
        super.onDestroy()
    }
}
