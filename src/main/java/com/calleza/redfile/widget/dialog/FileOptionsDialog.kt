/*
 * Bottom sheet offering actions on one file, built from one of four layouts picked by the
 * constructor overload. Each constructor inflates its layout, stretches the window across the
 * screen and pushes it toward the bottom, then attaches click handlers numbered by row position.
 * Those handlers read fileInfo and listener back from the dialog, so both are assigned before any
 * handler is wired.
 */
package com.calleza.redfile.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.calleza.redfile.activity.MainFileListener
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.listener.OnFileOptionListener
import com.calleza.redfile.R
import app.crypto.FileUtils

class FileOptionsDialog : Dialog {

    /**
     * File the sheet acts on; the handlers pass it unchanged with each event.
     */
    val fileInfo: FileInfo
    /**
     * Receiver of the optionEvent calls; every constructor sets it before wiring the handlers.
     */
    val listener: OnFileOptionListener

    /**
     * Variant for the file-info layout, which adds an open row that is shown only for images.
     */
    constructor(mContext: Activity, fileInfo: FileInfo, listener: OnFileOptionListener, IsFinal: Boolean) : super(
        mContext,
        R.style.ActionSheetDialogStyle
    ) {
        this.fileInfo = fileInfo
        this.listener = listener
        // The layout must be set before findViewById, which otherwise finds none of the rows.
        setContentView(R.layout.dialog_bottom_options_fileinfo)
        val window = window!!
        //设置弹窗位置
        val lp = window.attributes
        lp.x = 0
        // Offsetting y by the full display height pushes the sheet toward the bottom edge.
        lp.y = mContext.windowManager.defaultDisplay.height
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT //设置宽度充满屏幕
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Applies the edited attributes to the dialog's window.
        onWindowAttributesChanged(lp)
        setCanceledOnTouchOutside(true) //点击外部区域弹窗消失

        val tvGjEnc = findViewById<TextView>(R.id.tv_gj_enc)
        val tvShare = findViewById<TextView>(R.id.tv_share)
        val tvDelete = findViewById<TextView>(R.id.tv_delete)
        val tvRename = findViewById<TextView>(R.id.tv_rename)
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        val llOpen = findViewById<LinearLayout>(R.id.ll_open)
        // The open row appears only when FileUtils judges the file to be an image; otherwise GONE
        // makes it take no space.
        if (FileUtils.isImageFile(fileInfo)) {
            llOpen.visibility = View.VISIBLE
        } else {
            llOpen.visibility = View.GONE
        }
        // Events sent are enc 1, share 3, open 0, delete 5 and rename 4. Cancel's position 5 has
        // no case, so it only dismisses.
        tvGjEnc.setOnClickListener(FileInfoClickListener(this, 0))
        tvShare.setOnClickListener(FileInfoClickListener(this, 1))
        llOpen.setOnClickListener(FileInfoClickListener(this, 2))
        tvDelete.setOnClickListener(FileInfoClickListener(this, 3))
        tvRename.setOnClickListener(FileInfoClickListener(this, 4))
        tvCancel.setOnClickListener(FileInfoClickListener(this, 5))
    }

    /**
     * Variant using the home layout; which rows show depends on whether the entry is a folder and
     * on its encryption state.
     */
    constructor(mContext: Activity, fileInfo: FileInfo, listener: MainFileListener) : super(
        mContext,
        R.style.ActionSheetDialogStyle
    ) {
        this.fileInfo = fileInfo
        this.listener = listener
        setContentView(R.layout.dialog_bottom_options_home)
        val window = window!!
        //设置弹窗位置
        val lp = window.attributes
        lp.x = 0
        lp.y = mContext.windowManager.defaultDisplay.height
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT //设置宽度充满屏幕
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        onWindowAttributesChanged(lp)
        setCanceledOnTouchOutside(true) //点击外部区域弹窗消失

        val llEnc = findViewById<LinearLayout>(R.id.ll_enc)
        val llDec = findViewById<LinearLayout>(R.id.ll_dec)
        val llOpen = findViewById<LinearLayout>(R.id.ll_open)
        val llShare = findViewById<LinearLayout>(R.id.ll_share)
        val tvRename = findViewById<TextView>(R.id.tv_rename)
        val tvDelete = findViewById<TextView>(R.id.tv_delete)
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)

        // Folders hide the decrypt, open and share rows; the encrypt row keeps the visibility set
        // in the layout.
        if (fileInfo.isDirectory) {
            llDec.setVisibility(View.GONE)
            llOpen.setVisibility(View.GONE)
            llShare.setVisibility(View.GONE)
        } else {
            // An encryptType of 0 shows encrypt and open. Any other value, say 2, shows only
            // decrypt of the three. Share is left as the layout sets it.
            if (fileInfo.encryptType == 0) {
                llEnc.setVisibility(View.VISIBLE)
                llDec.setVisibility(View.GONE)
                llOpen.setVisibility(View.VISIBLE)
            } else {
                llEnc.setVisibility(View.GONE)
                llDec.setVisibility(View.VISIBLE)
                llOpen.setVisibility(View.GONE)
            }
        }
        // Positions 0 to 6 identify each row to OptionClickListener, in the order enc, dec,
        // open, share, rename, delete, cancel.
        llEnc.setOnClickListener(OptionClickListener(this, 0))
        llDec.setOnClickListener(OptionClickListener(this, 1))
        llOpen.setOnClickListener(OptionClickListener(this, 2))
        llShare.setOnClickListener(OptionClickListener(this, 3))
        tvRename.setOnClickListener(OptionClickListener(this, 4))
        tvDelete.setOnClickListener(OptionClickListener(this, 5))
        tvCancel.setOnClickListener(OptionClickListener(this, 6))
    }

    /**
     * Variant taking a plain function, which is wrapped in OnFileOptionListener so the handlers
     * can call optionEvent on it.
     */
    constructor(mContext: Activity, fileInfo: FileInfo, listener: (Int, FileInfo) -> Unit) : super(
        mContext,
        R.style.ActionSheetDialogStyle
    ) {
        this.fileInfo = fileInfo
        this.listener = OnFileOptionListener(listener)
        setContentView(R.layout.dialog_bottom_options_dec)
        val window = window!!
        //设置弹窗位置
        val lp = window.attributes
        lp.x = 0
        lp.y = mContext.windowManager.defaultDisplay.height
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT //设置宽度充满屏幕
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        onWindowAttributesChanged(lp)
        setCanceledOnTouchOutside(true) //点击外部区域弹窗消失
        val tvShare = findViewById<TextView>(R.id.tv_share)
        val tvRename = findViewById<TextView>(R.id.tv_rename)
        val tvDelete = findViewById<TextView>(R.id.tv_delete)
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        // Events sent are share 3, delete 5 and rename 4. Cancel's position 3 only dismisses.
        tvShare.setOnClickListener(FileOptionClickListener(this, 0))
        tvDelete.setOnClickListener(FileOptionClickListener(this, 1))
        tvRename.setOnClickListener(FileOptionClickListener(this, 2))
        tvCancel.setOnClickListener(FileOptionClickListener(this, 3))
    }

    /**
     * Result variant with delete, rename and cancel only, handled by SecondaryOptionClickListener.
     */
    constructor(mContext: Activity, fileInfo: FileInfo, listener: OnFileOptionListener) : super(
        mContext,
        R.style.ActionSheetDialogStyle
    ) {
        this.fileInfo = fileInfo
        this.listener = listener
        setContentView(R.layout.dialog_bottom_options_result)
        val window = window!!
        //设置弹窗位置
        val lp = window.attributes
        lp.x = 0
        lp.y = mContext.windowManager.defaultDisplay.height
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT //设置宽度充满屏幕
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        onWindowAttributesChanged(lp)
        setCanceledOnTouchOutside(true) //点击外部区域弹窗消失

        val tvDelete = findViewById<TextView>(R.id.tv_delete)
        val tvRename = findViewById<TextView>(R.id.tv_rename)
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        tvDelete.setOnClickListener(SecondaryOptionClickListener(this, 0))
        tvRename.setOnClickListener(SecondaryOptionClickListener(this, 1))
        tvCancel.setOnClickListener(SecondaryOptionClickListener(this, 2))
    }


}
