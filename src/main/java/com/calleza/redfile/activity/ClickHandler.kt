/*
 * Turns one click into one of two kinds of work, chosen by the tag given at construction. For tags
 * 0 to 4, the click casts the stored context to a specific activity and takes its presenter. It
 * then runs a one-item Observable that maps the stored file or file list on the io scheduler,
 * wires start, result, error and completion callbacks built from that presenter, registers the
 * subscription in the presenter's disposables and closes the dialog. For other tags, it flips a
 * flag on the stored FileInfo, mirrors it on the check box and notifies the adapter's listener.
 * The three untyped fields hold different things per constructor, so the tag and the constructor
 * must match.
 */
package com.calleza.redfile.activity

import app.adapter.SelectedFileAdapter
import app.adapter.ImageFileAdapter
import app.adapter.VideoFileAdapter
import android.view.KeyEvent
import android.view.View
import app.base.AppListAdapter
import com.afollestad.materialdialogs.MaterialDialog
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.bean.FileInfo
import com.calleza.redfile.presenter.ActionAdapter
import com.calleza.redfile.presenter.CallbackConsumer
import com.calleza.redfile.presenter.DeleteFileAction
import com.calleza.redfile.presenter.DeleteFileFunction
import com.calleza.redfile.presenter.DeleteFileFunction2
import com.calleza.redfile.presenter.DeleteFileTask
import com.calleza.redfile.presenter.DecFileErrorAction
import com.calleza.redfile.presenter.DecFileStep1FinishAction
import com.calleza.redfile.presenter.DecryptDoneHandler
import com.calleza.redfile.presenter.DismissAction
import com.calleza.redfile.presenter.EncErrorHandler
import com.calleza.redfile.presenter.EncFileDoneConsumer
import com.calleza.redfile.presenter.ErrorDismissAction
import com.calleza.redfile.presenter.ErrorHideLoadingConsumer
import com.calleza.redfile.presenter.FileDeleter
import com.calleza.redfile.presenter.FileInfoFinishAction
import com.calleza.redfile.presenter.FileMovingToastAction
import com.calleza.redfile.presenter.FunctionAdapter
import com.calleza.redfile.presenter.Function1Consumer
import com.calleza.redfile.presenter.FunctionConsumer
import com.calleza.redfile.presenter.MainActivityOpener
import com.calleza.redfile.presenter.MovingToastConsumer
import com.calleza.redfile.presenter.MovingToastShower
import com.calleza.redfile.presenter.MoveStartHandler
import com.calleza.redfile.presenter.ProgressDismissAction
import com.calleza.redfile.presenter.ShowErrorConsumer
import com.calleza.redfile.presenter.ShowMoveToast
import com.calleza.redfile.widget.SmoothCheckBox
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

/**
 * Click listener shared by several screens; [tag] selects the action:
 * 0–4 run the presenter's file task and close the dialog, the others toggle a file's selection.
 */
class ClickHandler : View.OnClickListener {
    /**
     * Fixed at construction; onClick reads it on every click to pick a branch and the casts that
     * go with it.
     */
    val tag: Int
    /**
     * Holds the activity for tags 0 to 4, or the SmoothCheckBox for the rest; both are assignable
     * to KeyEvent.Callback, which lets one field hold either.
     */
    val context: KeyEvent.Callback
    /**
     * Holds a single FileInfo for every tag except 4, where it must be an ArrayList of FileInfo.
     */
    val payload: Any
    /**
     * Holds the MaterialDialog for tags 0 to 4; otherwise it is the list adapter whose listener is
     * told of check changes.
     */
    val owner: Any

    /**
     * Use this for tags 0 to 4. The activity must be the one the chosen tag casts to (0
     * DecFileStep1Activity, 1 DecFileStep2Activity, 2 EncFileStep2Activity, 3 FileInfoActivity, 4
     * MainActivity), or onClick throws ClassCastException.
     */
    constructor(activity: BaseActivity<*>, payload: Any, dialog: MaterialDialog, tag: Int) {
        this.context = activity
        this.payload = payload
        this.owner = dialog
        this.tag = tag
    }

    /**
     * Use this constructor for every other tag. The adapter must be an ImageFileAdapter for 5, a
     * VideoFileAdapter for 6, and a SelectedFileAdapter otherwise, not just any AppListAdapter.
     */
    constructor(info: FileInfo, box: SmoothCheckBox, adapter: AppListAdapter<*>, tag: Int) {
        this.payload = info
        this.context = box
        this.owner = adapter
        this.tag = tag
    }

    /**
     * No cast here is checked against the constructor that was used, so a mismatched tag throws on
     * click rather than at construction.
     */
    override fun onClick(view: View) {
        val owner = owner
        val context = context
        val payload = payload
        // Declared without a value; only branches 0 to 3 assign them, and the later branches
        // declare their own locals of the same names.
        val info: FileInfo
        val dialog: MaterialDialog
        when (tag) {
            0 -> {
                val activity = context as com.calleza.redfile.activity.DecFileStep1Activity
                info = payload as FileInfo
                dialog = owner as MaterialDialog
                val presenter = activity.presenter!!
                // Observable.just emits the one FileInfo. subscribeOn moves the map onto the io
                // scheduler, observeOn brings the result, error and completion callbacks back to
                // the main thread, and doOnSubscribe fires at subscribe time, before the mapping
                // begins. If the map throws, the error callback runs and the completion action
                // does not.
                Observable.just<FileInfo>(info).map(
                    FunctionAdapter(
                        DeleteFileFunction2(info),
                        4
                    )
                ).subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()
                ).doOnSubscribe(
                    CallbackConsumer(
                        ShowMoveToast(presenter),
                        15
                    )
                ).subscribe(
                    CallbackConsumer(
                        DecFileStep1FinishAction(presenter),
                        16
                    ), CallbackConsumer(
                        DecFileErrorAction(presenter),
                        17
                    ), ProgressDismissAction(presenter, 1)
                ).let { disposable ->
                    val disposables = presenter.disposables
                    // Keeping the subscription in the presenter's container lets the presenter
                    // dispose of it later; the !! throws if that container is null, after the work
                    // has already been subscribed.
                    disposables!!.add(disposable)
                }
                // Dismissed right after subscribing, without waiting for the background work,
                // because subscribe returns at once.
                dialog.dismiss()
            }

            // Same pipeline shape as tag 0, with its own mapping function and presenter callbacks.
            1 -> {
                val activity = context as com.calleza.redfile.activity.DecFileStep2Activity
                info = payload as FileInfo
                dialog = owner as MaterialDialog
                val presenter = activity.presenter!!
                Observable.just<FileInfo>(info).map(
                    FunctionAdapter(
                        DeleteFileAction(info),
                        6
                    )
                ).subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()
                ).doOnSubscribe(
                    CallbackConsumer(
                        MoveStartHandler(presenter),
                        23
                    )
                ).subscribe(
                    CallbackConsumer(
                        DecryptDoneHandler(presenter),
                        24
                    ), CallbackConsumer(
                        ErrorDismissAction(presenter),
                        25
                    ), ProgressDismissAction(presenter, 2)
                ).let { disposable -> presenter.disposables!!.add(disposable) }
                dialog.dismiss()
            }

            // Same shape again, but the callbacks are wrapped in FunctionConsumer and completion
            // goes to ActionAdapter.
            2 -> {
                val activity = context as com.calleza.redfile.activity.EncFileStep2Activity
                info = payload as FileInfo
                dialog = owner as MaterialDialog
                val presenter = activity.presenter!!
                Observable.just<FileInfo>(info).map(
                    FunctionAdapter(
                        DeleteFileFunction(info),
                        12
                    )
                ).subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()
                ).doOnSubscribe(
                    FunctionConsumer(
                        MovingToastConsumer(presenter),
                        5
                    )
                ).subscribe(
                    FunctionConsumer(
                        EncFileDoneConsumer(presenter),
                        6
                    ), FunctionConsumer(
                        EncErrorHandler(presenter),
                        7
                    ), ActionAdapter(presenter, 0)
                ).let { disposable -> presenter.disposables!!.add(disposable) }
                dialog.dismiss()
            }

            // Same shape, driven by FileInfoActivity's presenter.
            3 -> {
                val activity = context as com.calleza.redfile.activity.FileInfoActivity
                info = payload as FileInfo
                dialog = owner as MaterialDialog
                val presenter = activity.presenter!!
                Observable.just<FileInfo>(info).map(
                    FunctionAdapter(
                        DeleteFileTask(info),
                        15
                    )
                ).subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()
                ).doOnSubscribe(
                    FunctionConsumer(
                        FileMovingToastAction(presenter),
                        24
                    )
                ).subscribe(
                    FunctionConsumer(
                        FileInfoFinishAction(presenter),
                        25
                    ), FunctionConsumer(
                        ErrorHideLoadingConsumer(presenter),
                        26
                    ), ProgressDismissAction(presenter, 5)
                ).let { disposable -> presenter.disposables!!.add(disposable) }
                dialog.dismiss()
            }

            // Here the whole list is emitted as one item, so the map runs once over all selected
            // files rather than once per file; info and dialog are fresh locals that shadow the
            // outer declarations.
            4 -> {
                val activity = context as com.calleza.redfile.activity.MainActivity
                val info = payload as ArrayList<FileInfo>
                val dialog = owner as MaterialDialog
                val presenter = activity.presenter!!
                Observable.just(info).map(
                    FunctionAdapter(FileDeleter, 18)
                ).subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()
                ).doOnSubscribe(
                    Function1Consumer(
                        MovingToastShower(presenter),
                        21
                    )
                ).subscribe(
                    Function1Consumer(
                        MainActivityOpener(presenter),
                        22
                    ), Function1Consumer(
                        ShowErrorConsumer(presenter),
                        23
                    ), DismissAction(presenter, 2)
                ).let { disposable -> presenter.disposables!!.add(disposable) }
                dialog.dismiss()
            }

            // Tags 5 and 6 flip isCheck and keep the box in step; for example, an unchecked file
            // becomes checked and its box is set to true.
            5 -> {
                val info = payload as FileInfo
                val view = context as SmoothCheckBox
                val adapter = owner as ImageFileAdapter
                if (info.isCheck) {
                    info.isCheck = false
                    view.setChecked(false)
                } else {
                    info.isCheck = true
                    view.setChecked(true)
                }
                // Set to true on both paths, so unchecking here does not clear isEncDecPre.
                info.isEncDecPre = true
                val listener = adapter.listener
                // With no listener registered, the toggle still happens but nothing is notified.
                if (listener != null) {
                    listener.OnCheckedChange()
                }
            }

            // Identical to tag 5, except the owner must be a VideoFileAdapter.
            6 -> {
                val info = payload as FileInfo
                val view = context as SmoothCheckBox
                val adapter = owner as VideoFileAdapter
                if (info.isCheck) {
                    info.isCheck = false
                    view.setChecked(false)
                } else {
                    info.isCheck = true
                    view.setChecked(true)
                }
                info.isEncDecPre = true
                val listener = adapter.listener
                if (listener != null) {
                    listener.OnCheckedChange()
                }
            }

            else -> {
                // Any other tag toggles isEncDecPre itself instead of isCheck and reports through
                // fileCheckedListener.
                val info = payload as FileInfo
                val box = context as SmoothCheckBox
                val adapter = owner as SelectedFileAdapter
                if (info.isEncDecPre) {
                    info.isEncDecPre = false
                    box.setChecked(false)
                } else {
                    info.isEncDecPre = true
                    box.setChecked(true)
                }
                val listener = adapter.fileCheckedListener
                if (listener != null) {
                    listener.OnCheckedChange()
                }
            }
        }
    }
}
