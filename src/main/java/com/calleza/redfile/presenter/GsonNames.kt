package com.calleza.redfile.presenter

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** Gson's get and getAsString under the names the activation replies are read with. */
fun JsonObject.b(key: String): JsonElement? = get(key)

fun JsonElement?.a(): String = this!!.asString
