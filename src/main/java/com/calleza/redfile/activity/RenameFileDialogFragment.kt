/*
 * Builds the rename dialog from the FileInfo stored in the fragment's arguments, so the framework
 * can rebuild the same dialog after recreation; getInstance is the way to set those arguments. The
 * name field is prefilled with the name minus its suffix. OK passes the field, that stem, the
 * dialog, the FileInfo and the host activity to the listener.
 */
package com.calleza.redfile.activity

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.calleza.redfile.R
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.bean.FileInfo

/** The rename dialog of the encrypt result screen; its OK is RenameClickListener (screen kind 2). */
class RenameFileDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the arguments are missing or lack fileInfo; getInstance always supplies it.
        val fileInfo = requireArguments().getParcelable<FileInfo>("fileInfo")!!
        // Strips the suffix only when the name ends with it: a.txt with the suffix .txt gives a,
        // and an empty suffix leaves the name whole.
        val oldName = fileInfo.name.removeSuffix(fileInfo.suffix)
        val dialog = MaterialDialog(requireActivity())
        dialog.customView(R.layout.dialog_rename_file)
        dialog.getCustomView().findViewById<TextView>(R.id.tv_file_name)?.text = fileInfo.name
        val nameInput = dialog.getCustomView().findViewById<EditText>(R.id.et_new_file_name)!!
        nameInput.setText(oldName)
        dialog.getCustomView().findViewById<View>(R.id.tv_cancle)!!.setOnClickListener { dismiss() }
        // The host activity must be a BaseActivity, or this cast throws.
        dialog.getCustomView().findViewById<View>(R.id.tv_ok)!!.setOnClickListener(
            RenameClickListener(nameInput, oldName, dialog, fileInfo, requireActivity() as BaseActivity<*>, 2)
        )
        return dialog
    }

    companion object {
        fun getInstance(fileInfo: FileInfo): RenameFileDialogFragment =
            RenameFileDialogFragment().apply { arguments = Bundle().apply { putParcelable("fileInfo", fileInfo) } }
    }
}
