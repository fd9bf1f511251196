/*
 * Shows one file passed in through the intent. Image files are drawn with Glide, and other files
 * get an icon with their formatted name and size. The back icon closes the screen, the right icon
 * opens FileOptionsDialog, and the open button opens FileOpenDialog, with both dialogs given the
 * same FileInfo. Every click handler dereferences fileInfo with !!, so they rely on initView
 * having loaded it.
 */
package com.calleza.redfile.activity

import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.Glide
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.presenter.FileInfoPresenter
import com.calleza.redfile.widget.dialog.FileOpenDialog
import com.calleza.redfile.widget.dialog.FileOptionsDialog
import com.calleza.redfile.R
import com.calleza.redfile.databinding.ActivityFileinfoBinding
import com.calleza.redfile.databinding.LayoutTitleIconBinding
import contract.FileInfoView
import io.reactivex.disposables.CompositeDisposable
import app.crypto.FileUtils

class FileInfoActivity : BaseActivity<FileInfoPresenter>(), FileInfoView, View.OnClickListener {

    lateinit var binding: ActivityFileinfoBinding
    lateinit var titleBinding: LayoutTitleIconBinding

    /**
     * Stays null until initView reads the "fileInfo" extra. The activity finishes when that extra
     * is missing.
     */
    var fileInfo : FileInfo? = null

    override fun initPresenter() {
        presenter = FileInfoPresenter()
        presenter?.view = this
        presenter?.disposables = CompositeDisposable()
        presenter?.activity = presenter?.view!! as BaseActivity<*>
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).run {
            transparentStatusBar()
            transparentNavigationBar()
            statusBarDarkFont(true)
            navigationBarDarkIcon(true)
            // Unlike the feedback screen, this screen also hides the navigation bar.
            hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            init()
        }
    }

    override fun initView() {
        fileInfo = intent.getParcelableExtra<FileInfo>("fileInfo")
        // The early return keeps the rest of initView from dereferencing the missing file while
        // finish takes effect.
        if (fileInfo == null) {
            finish()
            return
        }

        titleBinding.tvTitle.text = fileInfo!!.name

        // The two branches set the views the opposite way, so only one of ivFile and llFile is
        // ever visible.
        if (FileUtils.isImageFile(fileInfo!!)) {
            binding.llFile.visibility = View.GONE
            binding.ivFile.visibility = View.VISIBLE

            // Loads the image from the file path as a bitmap. centerInside fits it to the view
            // without cropping.
            Glide.with(this)
                .asBitmap()
                .load(fileInfo!!.path)
                .centerInside()
                .into(binding.ivFile)
        } else {
            binding.llFile.visibility = View.VISIBLE
            binding.ivFile.visibility = View.GONE

            binding.fivIcon.setFileInfo(fileInfo!!)
            binding.tvFileName.text = getString(R.string.enc_file_name, fileInfo!!.name)
            binding.tvFileSize.text = getString(R.string.enc_file_size, FileUtils.formatFileSize(fileInfo!!.size))
        }

        titleBinding.ivBack.setOnClickListener(this)
        titleBinding.ivRight.setOnClickListener(this)
        binding.tvOpen.setOnClickListener(this)
    }

    override fun inflateBinding(inflater: LayoutInflater) {
        binding = ActivityFileinfoBinding.inflate(inflater)
        titleBinding = LayoutTitleIconBinding.bind(binding.root)
        setContentView(binding.root)
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.iv_right -> {
                // 文件操作选项
                val optionsDialog = FileOptionsDialog(
                    this,
                    fileInfo!!,
                    { _, _ -> finish() },
                    false
                )
                // The dialog's callback ignores both of its arguments and finishes this activity
                // whenever the dialog invokes it.
                optionsDialog.show()
            }
            R.id.tv_open -> {
                FileOpenDialog(this, fileInfo!!).show()
            }
        }
    }

}
