/*
 * Only SM2_SM4 is defined, carrying encType 2.
 */
package crypto

/** Suite of a recipients-mode red file (envelopes + SM4); encType is the header's mode byte (FileInfo.encryptType 2). */
enum class CryptoSuite(val encType: Int) {
    SM2_SM4(2)
}
