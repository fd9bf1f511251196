package com.calleza.redfile.presenter

/** The video tab's presenter under the name its refresh listener uses. */
typealias VideoPresenter = FileSizePresenter
