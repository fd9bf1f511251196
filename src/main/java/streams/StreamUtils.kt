package streams

import java.io.InputStream
import java.io.OutputStream

/** Stream helpers. */
object StreamUtils {
    /** Copies the whole input to the output; both stay open. */
    fun copy(input: InputStream, output: OutputStream): Long = input.copyTo(output)
}
