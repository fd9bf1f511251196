package exception

/** The key device error under the name the password login catches. */
typealias CryptoException = errors.CryptoException
