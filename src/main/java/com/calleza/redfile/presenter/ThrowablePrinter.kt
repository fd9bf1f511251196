package com.calleza.redfile.presenter

/**
 * error打印出来
 */
val printError = { e: Throwable -> e.printStackTrace() }
