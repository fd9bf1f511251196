package com.calleza.redfile.presenter

/** The picture tab's presenter under the name its refresh listener uses. */
typealias ImagePresenter = FileListPresenter
