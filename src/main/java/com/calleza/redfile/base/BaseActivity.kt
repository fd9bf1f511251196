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
 * Base of the app's screens: the subclass inflates its layout in one of the layout hooks, then the
 * status bar, intent, views, listeners, data and presenter hooks run in that order (the presenter
 * hooks read what the intent and data hooks set).
 */
abstract class BaseActivity<P> : AppCompatActivity() {

    var presenter: P? = null

    /** The presenter under the name some screens and presenters use. */
    var mPresenter: P?
        get() = presenter
        set(value) {
            presenter = value
        }
    var loadingDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindLayout(layoutInflater)
        bindViews(layoutInflater)
        inflateBinding(layoutInflater)
        inflateLayout(layoutInflater)
        initBinding(layoutInflater)
        initImmersionBar()
        initStatusBar()
        initIntentData()
        initView()
        initViews()
        initListeners()
        initData()
        initPresenter()
        loadData()
    }

    open fun bindLayout(inflater: LayoutInflater) {}
    open fun bindViews(inflater: LayoutInflater) {}
    open fun inflateBinding(inflater: LayoutInflater) {}
    open fun inflateLayout(inflater: LayoutInflater) {}
    open fun initBinding(inflater: LayoutInflater) {}
    open fun initImmersionBar() {}
    open fun initStatusBar() {}
    open fun initPresenter() {}
    open fun initIntentData() {}
    open fun initView() {}
    open fun initViews() {}
    open fun initListeners() {}
    open fun initData() {}
    open fun loadData() {}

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

    fun showProgress(text: String) = showLoading(text)

    /** showLoading under the short name some presenters call. */
    fun F(text: String) = showLoading(text)

    fun addTextWatcher(editText: EditText, callback: (String) -> Unit) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                callback(s.toString())
            }
        })
    }

    fun addWatcher(editText: EditText, callback: (String) -> Unit) = addTextWatcher(editText, callback)

    fun bindSearchWatcher(editText: EditText, callback: (String) -> Unit) = addTextWatcher(editText, callback)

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

    override fun onDestroy() {
        loadingDialog?.dismiss()
        super.onDestroy()
    }
}
