/*
 * Exposes the native device calls as static methods that encode strings as UTF-8, call the shared
 * GMIot, and turn any status other than zero into a CryptoException from ErrorFactory. getInstance
 * must run first, because it creates the device that every other method dereferences. initDevice
 * and openDevice hand the native side the "svkd" folder under the app's files directory;
 * openDevice also creates its "fdir" subfolder and keeps it in fileDir.
 */
package com.calleza.developer.cpk;

import android.content.Context;
import android.text.TextUtils;

import errors.CryptoException;
import errors.ErrorFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;

public final class GMIotWrapper {

    public static final ErrorFactory errorFactory = ErrorFactory.INSTANCE;

    public static final GMIotWrapper instance = new GMIotWrapper();

    public static GMIot device = null;

    public static File fileDir = null;

    /**
     * Creates the shared native binding on the first call only; later calls reuse it and return
     * the same wrapper.
     */
    public static GMIotWrapper getInstance() {
        if (device == null) {
            device = new GMIot();
        }
        return instance;
    }

    public static void initDevice(Context context, String vendor) {
        File sdkDir = new File(context.getFilesDir(), "svkd");
        if (!sdkDir.exists()) {
            sdkDir.mkdirs();
        }
        byte[] vendorArray = vendor.getBytes(StandardCharsets.UTF_8);
        // Native code receives the directory path with a trailing separator, encoded as UTF-8.
        String path = sdkDir + File.separator;
        byte[] versionIdArray = path.getBytes(StandardCharsets.UTF_8);
        int code = device.initDevice(vendorArray, versionIdArray);
        // The int status is turned into text for the factory, so a return of 5 looks up error "5".
        String errorCode = String.valueOf(code);
        if (code != 0) {
            CryptoException exception = errorFactory.create(errorCode);
            throw sneakyThrow(exception);
        }
    }

    public static void openDevice(Context context, String vendor) {
        File sdkDir = new File(context.getFilesDir(), "svkd");
        // fileDir is assigned before the folders are created and stays set even if the native open
        // then fails.
        fileDir = new File(sdkDir, "fdir");
        if (!sdkDir.exists()) {
            sdkDir.mkdirs();
        }
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        byte[] vendorArray = vendor.getBytes(StandardCharsets.UTF_8);
        String path = sdkDir + File.separator;
        byte[] versionIdArray = path.getBytes(StandardCharsets.UTF_8);
        int code = device.openDevice(vendorArray, versionIdArray);
        String errorCode = String.valueOf(code);
        if (code != 0) {
            CryptoException exception = errorFactory.create(errorCode);
            throw sneakyThrow(exception);
        }
    }

    public static String generateKeyRequest(String deviceId) {
        // TextUtils.isEmpty is also true for null, so both are rejected before reaching native
        // code.
        if (TextUtils.isEmpty(deviceId)) {
            throw new IllegalArgumentException("\u6807\u8bc6\u4e0d\u80fd\u4e3a\u7a7a");
        }
        byte[] id = deviceId.getBytes(StandardCharsets.UTF_8);
        byte[][] result = device.genKeyRequest(id);
        // Element 0 is the status as text, with "0" for success; element 1 is the request packet,
        // decoded with the platform default charset.
        String errorCode = new String(result[0]);
        if (!errorCode.equals("0")) {
            CryptoException exception = errorFactory.create(errorCode);
            throw sneakyThrow(exception);
        }
        String kReqPack = new String(result[1]);
        return kReqPack;
    }

    public static String makeEnvelope(byte[] envelopeArray, String deviceId, byte[] outKeyIdArray) {
        byte[] deviceIdArray = deviceId.getBytes(StandardCharsets.UTF_8);
        byte[][] result = device.makeEnvelope(envelopeArray, deviceIdArray, outKeyIdArray);
        String errorId = new String(result[0]);
        if (errorId.equals("0")) {
            return new String(result[1]);
        }
        CryptoException exception = errorFactory.create(errorId);
        throw sneakyThrow(exception);
    }

    /**
     * Unlike the other calls, this one declares and throws CryptoException directly, and it
     * returns the payload bytes without decoding them.
     */
    public static byte[] openEnvelope(String envelopeStr) throws CryptoException {
        byte[] envelope = envelopeStr.getBytes(StandardCharsets.UTF_8);
        byte[][] result = device.openEnvelope(envelope);
        String errorCode = new String(result[0]);
        if (!errorCode.equals("0")) {
            CryptoException e = errorFactory.create(errorCode);
            throw e;
        }

        return result[1];
    }

    public static void writeKeyCard(String kCardPack) {
        byte[] keyCardArray = kCardPack.getBytes(StandardCharsets.UTF_8);
        // Every card is written with isLastCard set to false.
        byte[][] result = device.writeKeyCard(keyCardArray, false);
        String errorId = new String(result[0]);
        if (!errorId.equals("0")) {
            CryptoException exception = errorFactory.create(errorId);
            throw sneakyThrow(exception);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets T be inferred as an unchecked type; callers write throw
        // sneakyThrow(...) so the compiler sees the branch end, since this method never returns.
        throw (T) thrown;
    }
}
