package com.calleza.redfile.presenter

// The account screens reach these presenters and callbacks under a second name.
typealias AccountPresenter2 = LoginSmsPresenter
typealias ActivityPresenterC = UnregisterPresenter
typealias MenuAccountPresenter = AccountPresenter3
typealias LoginSmsSubscribeHandler = LoggingToastAction
typealias ModifyPwdSubscribeCallback = ModifyingToastAction
typealias PresenterCompleteAction = ProgressDismissAction

val ThrowablePrinter = printError
