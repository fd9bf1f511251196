package com.calleza.redfile.presenter

/** Other names the home and file-details handlers give FileInfoPresenter. */
typealias MainPresenter = FileInfoPresenter
typealias FileDetailPresenter = FileInfoPresenter
typealias ActivityPresenterA = FileInfoPresenter
