package crypto

/** Fixed SM4-CBC parameters shared by the encrypt and decrypt tasks. */
object CipherParams {
    /** The one IV every red file is written with (16 bytes, the SM4 block size). */
    @JvmField
    val IV = byteArrayOf(
        0x52, 0x65, 0x64, 0x46, 0x69, 0x6c, 0x65, 0x49,
        0x56, 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36
    )
}
