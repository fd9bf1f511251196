/*
 * Wraps the code unchanged, so the message reads GMIot error followed by the code.
 */
package errors

/** Turns a key-device status code into the exception thrown to callers. */
object ErrorFactory {
    fun create(code: String): CryptoException = CryptoException(code)
}
