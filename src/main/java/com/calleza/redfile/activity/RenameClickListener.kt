/*
 * Handles the confirm tap of a rename dialog: it reads the typed base name, validates it, renames
 * the file on disk within its current directory and then refreshes whichever screen opened the
 * dialog. actionType picks that screen, and activity is cast to the matching class, so a
 * mismatched pair throws ClassCastException on the first tap. Every branch follows the same order:
 * trim and validate the input, close without work when the name is unchanged, refuse when the
 * target exists, otherwise call File.renameTo, update the FileInfo, request a media scan and
 * update the screen. Errors go through the single Toast kept in ToastHolder.
 */
package com.calleza.redfile.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog

import app.crypto.ConfigHolder
import app.crypto.FileUtils
import app.crypto.ToastHolder

import com.calleza.redfile.MyApplication
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.bean.CommonEvent
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.widget.MarqueeTextView
import com.calleza.redfile.R

import java.io.File

// Confirm button of the rename dialog; actionType selects the screen that opened it.
class RenameClickListener(
    val nameInput: EditText,
    val oldName: String,
    val dialog: MaterialDialog,
    val fileInfo: FileInfo,
    val activity: BaseActivity<*>,
    val actionType: Int
) : View.OnClickListener {

    /**
     * The view argument is never read; every input comes from the constructor fields, so one
     * listener instance is bound to one dialog and one FileInfo. The dialog stays open on an
     * invalid or clashing name so the user can correct the text, and it closes after a rename
     * attempt whether that attempt succeeded or not.
     */
    override fun onClick(view: View?) {
        // actionType 0, 1, 2 and 3 map to DecFileStep1Activity, DecFileStep2Activity,
        // EncFileStep2Activity and FileInfoActivity; any other value, negative ones included,
        // falls to the MainActivity branch.
        when (actionType) {
            0 -> {
                val host = activity as DecFileStep1Activity
                // Trimming happens before validation, so "  notes  " is checked and used as
                // "notes", and input made only of spaces reaches isValidFileName as an empty
                // string.
                val newName = nameInput.text.toString().trim()
                if (FileUtils.isValidFileName(newName)) {
                    // The comparison ignores case: with oldName "Report", typing "report" just
                    // closes the dialog without touching the disk, so a case-only rename cannot be
                    // made here.
                    if (newName.equals(oldName, true)) {
                        dialog.dismiss()
                    } else {
                        // The user edits only the base name and fileInfo.suffix is appended
                        // unchanged, so typing "notes" for a file whose suffix is ".txt" targets
                        // "notes.txt".
                        val name = newName + fileInfo.suffix
                        // The target is built from the parent directory of the current path plus
                        // the new name, so the file keeps its directory.
                        val parentPath = File(fileInfo.path).parent
                        val newFile = File(parentPath + File.separator + name)
                        // An existing target is refused before renameTo runs, so the other file
                        // with that name is left untouched, and the dialog stays open for another
                        // try.
                        if (newFile.exists()) {
                            val desc = host.getString(R.string.file_exist_error)
                            // ToastHolder keeps one shared Toast: if it exists only its text is
                            // replaced, otherwise it is created once with the application context
                            // and empty text and then filled, so repeated errors update one toast
                            // instead of queueing several.
                            if (ToastHolder.toast != null) {
                                ToastHolder.toast?.setText(desc)
                            } else {
                                ToastHolder.toast =
                                    Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                                ToastHolder.toast!!.setText(desc)
                            }
                            ToastHolder.toast!!.show()
                        } else {
                            // host.presenter and its activity and view must be non-null by now;
                            // each !! throws otherwise.
                            val presenter = host.presenter!!
                            // renameTo reports failure by returning false rather than throwing,
                            // and fileInfo is changed only on success, so its name and path keep
                            // matching the file on disk.
                            if (File(fileInfo.path).renameTo(newFile)) {
                                // fileInfo is mutated in place rather than replaced, so any other
                                // reference to this same object also sees the new name and path.
                                fileInfo.name = newFile.name
                                fileInfo.path = newFile.path
                                // The media scan is given the renamed file, after fileInfo already
                                // holds the new path.
                                FileUtils.scanMediaFile(presenter.activity!!, newFile)
                                // The presenter's view is cast back to the host type so its
                                // file-name label can show the updated name.
                                val presenterView = presenter.view!! as DecFileStep1Activity
                                presenterView.binding.tvFileName.text = fileInfo.name
                                // After the screen is updated, a CommonEvent carrying code 20000
                                // and the new path is posted through ConfigHolder, so listeners
                                // elsewhere receive the post-rename path.
                                ConfigHolder.post(
                                    CommonEvent(
                                        20000,
                                        fileInfo.path
                                    )
                                )
                            } else {
                                // The failure text is read through the presenter's activity, while
                                // the name errors above are read through the host itself.
                                val toastDesc = presenter.activity!!.getString(R.string.toast_rename_fail)
                                if (ToastHolder.toast != null) {
                                    ToastHolder.toast?.setText(toastDesc)
                                } else {
                                    ToastHolder.toast =
                                        Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                                    ToastHolder.toast!!.setText(toastDesc)
                                }
                                ToastHolder.toast!!.show()
                            }
                            // Reached after both success and failure of renameTo; only the
                            // invalid-name and existing-name paths leave the dialog open.
                            dialog.dismiss()
                        }
                    }
                } else {
                    // Shown when isValidFileName rejects the trimmed input; the dialog is not
                    // dismissed, so the typed text stays editable.
                    val desc = host.getString(R.string.please_input_file_name)
                    if (ToastHolder.toast != null) {
                        ToastHolder.toast?.setText(desc)
                    } else {
                        ToastHolder.toast =
                            Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                        ToastHolder.toast!!.setText(desc)
                    }
                    ToastHolder.toast!!.show()
                }
            }
            1 -> {
                // Branch 1 repeats branch 0 step for step against DecFileStep2Activity, differing
                // only in its literal error texts and in which host fields it refreshes.
                val host = activity as DecFileStep2Activity
                val newName = nameInput.text.toString().trim()
                if (FileUtils.isValidFileName(newName)) {
                    if (newName.equals(oldName, true)) {
                        dialog.dismiss()
                    } else {
                        val name = newName + fileInfo.suffix
                        val parentPath = File(fileInfo.path).parent
                        val newFile = File(parentPath + File.separator + name)
                        if (newFile.exists()) {
                            // A literal message is used here, where branch 0 and the MainActivity
                            // branch read R.string.file_exist_error instead.
                            val desc = "文件名已存在"
                            if (ToastHolder.toast != null) {
                                ToastHolder.toast?.setText(desc)
                            } else {
                                ToastHolder.toast =
                                    Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                                ToastHolder.toast!!.setText(desc)
                            }
                            ToastHolder.toast!!.show()
                        } else {
                            val presenter = host.presenter!!
                            if (File(fileInfo.path).renameTo(newFile)) {
                                fileInfo.name = newFile.name
                                fileInfo.path = newFile.path
                                FileUtils.scanMediaFile(presenter.activity!!, newFile)
                                val presenterView = presenter.view!! as DecFileStep2Activity
                                // The host's decryptedFile is pointed at the updated object, and
                                // the marquee label, reached by casting binding.f, is given the
                                // new name.
                                presenterView.decryptedFile = fileInfo
                                (presenterView.binding.f as MarqueeTextView).setText(fileInfo.name)
                                ConfigHolder.post(
                                    CommonEvent(
                                        20000,
                                        fileInfo.path
                                    )
                                )
                            } else {
                                val toastDesc = presenter.activity!!.getString(R.string.toast_rename_fail)
                                if (ToastHolder.toast != null) {
                                    ToastHolder.toast?.setText(toastDesc)
                                } else {
                                    ToastHolder.toast =
                                        Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                                    ToastHolder.toast!!.setText(toastDesc)
                                }
                                ToastHolder.toast!!.show()
                            }
                            dialog.dismiss()
                        }
                    }
                } else {
                    // Branches 1, 2, 3 and the MainActivity branch use this literal validation
                    // message; only branch 0 reads R.string.please_input_file_name.
                    val desc = "请正确输入文件名称"
                    if (ToastHolder.toast != null) {
                        ToastHolder.toast?.setText(desc)
                    } else {
                        ToastHolder.toast =
                            Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                        ToastHolder.toast!!.setText(desc)
                    }
                    ToastHolder.toast!!.show()
                }
            }
            2 -> {
                // Branch 2 serves EncFileStep2Activity and keeps the same validate, compare,
                // exists-check, rename order as the branches above.
                val host = activity as EncFileStep2Activity
                val newName = nameInput.text.toString().trim()
                if (FileUtils.isValidFileName(newName)) {
                    if (newName.equals(oldName, true)) {
                        dialog.dismiss()
                    } else {
                        val name = newName + fileInfo.suffix
                        val parentPath = File(fileInfo.path).parent
                        val newFile = File(parentPath + File.separator + name)
                        if (newFile.exists()) {
                            val desc = "文件名已存在"
                            if (ToastHolder.toast != null) {
                                ToastHolder.toast?.setText(desc)
                            } else {
                                ToastHolder.toast =
                                    Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                                ToastHolder.toast!!.setText(desc)
                            }
                            ToastHolder.toast!!.show()
                        } else {
                            val presenter = host.presenter!!
                            if (File(fileInfo.path).renameTo(newFile)) {
                                fileInfo.name = newFile.name
                                fileInfo.path = newFile.path
                                FileUtils.scanMediaFile(presenter.activity!!, newFile)
                                val presenterView = presenter.view!! as EncFileStep2Activity
                                // Both the host's fileInfo field and its file-name label are
                                // refreshed, so later actions on that screen work with the new
                                // path.
                                presenterView.fileInfo = fileInfo
                                presenterView.binding.tvFileName.text = fileInfo.name
                                ConfigHolder.post(
                                    CommonEvent(
                                        20000,
                                        fileInfo.path
                                    )
                                )
                            } else {
                                val toastDesc = presenter.activity!!.getString(R.string.toast_rename_fail)
                                if (ToastHolder.toast != null) {
                                    ToastHolder.toast?.setText(toastDesc)
                                } else {
                                    ToastHolder.toast =
                                        Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                                    ToastHolder.toast!!.setText(toastDesc)
                                }
                                ToastHolder.toast!!.show()
                            }
                            dialog.dismiss()
                        }
                    }
                } else {
                    val desc = "请正确输入文件名称"
                    if (ToastHolder.toast != null) {
                        ToastHolder.toast?.setText(desc)
                    } else {
                        ToastHolder.toast =
                            Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                        ToastHolder.toast!!.setText(desc)
                    }
                    ToastHolder.toast!!.show()
                }
            }
            3 -> {
                // Branch 3 serves FileInfoActivity, which shows the file name in two places that
                // both need refreshing.
                val host = activity as FileInfoActivity
                val newName = nameInput.text.toString().trim()
                if (FileUtils.isValidFileName(newName)) {
                    if (newName.equals(oldName, true)) {
                        dialog.dismiss()
                    } else {
                        val name = newName + fileInfo.suffix
                        val parentPath = File(fileInfo.path).parent
                        val newFile = File(parentPath + File.separator + name)
                        if (newFile.exists()) {
                            val desc = "文件名已存在"
                            if (ToastHolder.toast != null) {
                                ToastHolder.toast?.setText(desc)
                            } else {
                                ToastHolder.toast =
                                    Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                                ToastHolder.toast!!.setText(desc)
                            }
                            ToastHolder.toast!!.show()
                        } else {
                            val presenter = host.presenter!!
                            if (File(fileInfo.path).renameTo(newFile)) {
                                fileInfo.name = newFile.name
                                fileInfo.path = newFile.path
                                FileUtils.scanMediaFile(presenter.activity!!, newFile)
                                val presenterView = presenter.view!! as FileInfoActivity
                                // The updated object is stored on the host, then the title shows
                                // the bare name and the file-name label is formatted through
                                // R.string.enc_file_name with the name as its argument.
                                presenterView.fileInfo = fileInfo
                                (presenterView.titleBinding.tvTitle as TextView).text = fileInfo.name
                                (presenterView.binding.tvFileName as TextView).text =
                                    presenterView.getString(R.string.enc_file_name, fileInfo.name)

                                ConfigHolder.post(
                                    CommonEvent(
                                        20000,
                                        fileInfo.path
                                    )
                                )
                            } else {
                                val toastDesc = presenter.activity!!.getString(R.string.toast_rename_fail)
                                if (ToastHolder.toast != null) {
                                    ToastHolder.toast?.setText(toastDesc)
                                } else {
                                    ToastHolder.toast =
                                        Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                                    ToastHolder.toast!!.setText(toastDesc)
                                }
                                ToastHolder.toast!!.show()
                            }
                            dialog.dismiss()
                        }
                    }
                } else {
                    val desc = "请正确输入文件名称"
                    if (ToastHolder.toast != null) {
                        ToastHolder.toast?.setText(desc)
                    } else {
                        ToastHolder.toast =
                            Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                        ToastHolder.toast!!.setText(desc)
                    }
                    ToastHolder.toast!!.show()
                }
            }
            else -> {
                // Fallback for every unlisted actionType; it casts to MainActivity, so any other
                // activity passed with such a value fails here.
                val host = activity as MainActivity
                val newName = nameInput.text.toString().trim()
                if (FileUtils.isValidFileName(newName)) {
                    if (newName.equals(oldName, true)) {
                        dialog.dismiss()
                    } else {
                        val name = newName + fileInfo.suffix
                        val parentPath = File(fileInfo.path).parent
                        val newFile = File(parentPath + File.separator + name)
                        if (newFile.exists()) {
                            // Like branch 0, this branch reads the existing-name message from
                            // resources rather than using a literal.
                            val desc = host.getString(R.string.file_exist_error)
                            if (ToastHolder.toast != null) {
                                ToastHolder.toast?.setText(desc)
                            } else {
                                ToastHolder.toast =
                                    Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                                ToastHolder.toast!!.setText(desc)
                            }
                            ToastHolder.toast!!.show()
                        } else {
                            val presenter = host.presenter!!
                            if (File(fileInfo.path).renameTo(newFile)) {
                                fileInfo.name = newFile.name
                                fileInfo.path = newFile.path
                                // Instead of editing single labels, this branch reloads the whole
                                // current directory listing, and unlike branches 0 to 3 it posts
                                // no CommonEvent afterwards.
                                FileUtils.scanMediaFile(presenter.activity!!, newFile)
                                (presenter.view!! as MainActivity).reloadCurrentDir()
                            } else {
                                val toastDesc = presenter.activity!!.getString(R.string.toast_rename_fail)
                                if (ToastHolder.toast != null) {
                                    ToastHolder.toast?.setText(toastDesc)
                                } else {
                                    ToastHolder.toast =
                                        Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                                    ToastHolder.toast!!.setText(toastDesc)
                                }
                                ToastHolder.toast!!.show()
                            }
                            // As in the other branches, dismissal follows the rename attempt
                            // regardless of its result.
                            dialog.dismiss()
                        }
                    }
                } else {
                    // The invalid-name path here also leaves the dialog open and only shows the
                    // shared toast.
                    val desc = "请正确输入文件名称"
                    if (ToastHolder.toast != null) {
                        ToastHolder.toast?.setText(desc)
                    } else {
                        ToastHolder.toast =
                            Toast.makeText(MyApplication.applicationContext, "", Toast.LENGTH_SHORT)
                        ToastHolder.toast!!.setText(desc)
                    }
                    ToastHolder.toast!!.show()
                }
            }
        }
    }
}
