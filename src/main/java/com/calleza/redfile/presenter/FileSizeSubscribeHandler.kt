/*
 * An RxJava subscribe callback that clears tvFileSize of EncFileStep1Activity through the
 * presenter's view.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.activity.EncFileStep1Activity
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/** Empties the size text while the size of the files to encrypt is being computed. */
class FileSizeSubscribeHandler(private val presenter: DelayedPresenter) : Consumer<Disposable> {
    /**
     * Throws if presenter.view is null or not an EncFileStep1Activity.
     */
    override fun accept(d: Disposable) {
        (presenter.view!! as EncFileStep1Activity).binding.tvFileSize.text = ""
    }
}
