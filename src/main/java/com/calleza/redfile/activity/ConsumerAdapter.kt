package com.calleza.redfile.activity

import com.calleza.redfile.presenter.CallbackConsumer

/** The unregister dialog's name for CallbackConsumer. */
typealias ConsumerAdapter<T> = CallbackConsumer<T>
