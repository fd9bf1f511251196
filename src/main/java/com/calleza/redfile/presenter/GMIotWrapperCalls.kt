package com.calleza.redfile.presenter

import com.calleza.developer.cpk.GMIotWrapper

/** The login callbacks write the key card through the wrapper's instance. */
fun GMIotWrapper.writeKeyCard(kCardPack: String) = GMIotWrapper.writeKeyCard(kCardPack)

/** The recipients' envelopes are made through the wrapper's instance. */
fun GMIotWrapper.makeEnvelope(envelopeArray: ByteArray, deviceId: String, outKeyIdArray: ByteArray): String =
    GMIotWrapper.makeEnvelope(envelopeArray, deviceId, outKeyIdArray)
