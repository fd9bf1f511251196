package crypto

/** The key device error under the name the SMS login catches. */
typealias CryptoException = errors.CryptoException
