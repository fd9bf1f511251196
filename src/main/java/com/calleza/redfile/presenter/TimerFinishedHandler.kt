package com.calleza.redfile.presenter

/** The step 1 timer's end: the icon animation that leads to decrypt step 2. */
typealias TimerFinishedHandler = DecFileIconAnimAction
