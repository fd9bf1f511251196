package com.calleza.redfile.presenter

import android.content.Context
import com.calleza.developer.cpk.GMIotWrapper

// GMIotWrapper's static calls in the form DecryptStarter writes them: through its instance.

fun GMIotWrapper.openDevice(context: Context?, vendor: String) = GMIotWrapper.openDevice(context, vendor)

fun GMIotWrapper.openEnvelope(envelope: String): ByteArray = GMIotWrapper.openEnvelope(envelope)
