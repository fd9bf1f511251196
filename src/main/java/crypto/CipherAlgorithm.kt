/*
 * Only SM4 is defined, carrying encType 1.
 */
package crypto

/** Cipher of a password-mode red file; encType is the header's mode byte (FileInfo.encryptType 1). */
enum class CipherAlgorithm(val encType: Int) {
    SM4(1)
}
