package utils

/** Where the SD card is (app.crypto.ToastHolder.getSdCardPath). */
typealias StorageUtils = app.crypto.ToastHolder
