package errors

/** A non-zero status from the key device, carried as its code. */
class CryptoException(val code: String) : Exception("GMIot error $code")
