package com.calleza.redfile.bean

/** An event on the app's bus: its id (see CommonEventId) and an optional value, e.g. a changed path. */
class CommonEvent<T>(val eventId: Int?, val data: T? = null)
