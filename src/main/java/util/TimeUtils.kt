package util

/** The file lists' time text (app.crypto.ToastHolder.formatTime). */
typealias TimeUtils = app.crypto.ToastHolder
