/*
 * Declares the native entry points, backed by the "GMIot" library loaded once when the class is
 * initialized; GMIotWrapper reads each byte[][] result as a status string, then a payload.
 */
package com.calleza.developer.cpk;

class GMIot {

    static {
        System.loadLibrary("GMIot");
    }

    public GMIot() {
    }

    public native int initDevice(byte[] vendor, byte[] versionId);

    public native int openDevice(byte[] vendor, byte[] versionId);

    public native byte[][] genKeyRequest(byte[] deviceId);

    public native byte[][] writeKeyCard(byte[] keyCard, boolean isLastCard);

    public native byte[][] makeEnvelope(byte[] envelopeStr, byte[] deviceId, byte[] receiptStr);

    public native byte[][] openEnvelope(byte[] inPacket);
}
