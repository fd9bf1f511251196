package com.calleza.redfile.activity

import android.content.Context
import com.calleza.developer.cpk.GMIotWrapper

// The SMS login reaches the wrapper's device calls through its instance.
fun GMIotWrapper.initDevice(context: Context, vendor: String) = GMIotWrapper.initDevice(context, vendor)

fun GMIotWrapper.openDevice(context: Context, vendor: String) = GMIotWrapper.openDevice(context, vendor)

fun GMIotWrapper.generateKeyRequest(deviceId: String): String = GMIotWrapper.generateKeyRequest(deviceId)
