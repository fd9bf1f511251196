package com.calleza.redfile.presenter

/** Other names the rename listener gives the presenters of the decrypt and encrypt steps. */
typealias DecFileStep1Presenter = TimerPresenter
typealias DecFileStep2Presenter = DecFilePresenter
typealias EncFileStep2Presenter = AccountPresenter
