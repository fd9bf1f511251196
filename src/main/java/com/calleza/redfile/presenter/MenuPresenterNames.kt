package com.calleza.redfile.presenter

// The drawer menu's screens reach these presenters and callbacks under a second name.
typealias MainMenuPresenter = AccountPresenter3
typealias AboutPresenter = BasePresenter
typealias FeedbackResultHandler = FeedbackResultConsumer
typealias FeedbackErrorHandler = NetworkErrorHandler
