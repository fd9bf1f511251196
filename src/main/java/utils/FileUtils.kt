package utils

/** The app's file helpers (app.crypto.FileUtils). */
typealias FileUtils = app.crypto.FileUtils
