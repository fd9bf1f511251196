/*
 * readResolve swaps each deserialized copy for the shared Random.Default object.
 */
package app.random

import java.io.Serializable
import kotlin.random.Random

/** What a [DefaultRandom] is serialized as; it reads back as [Random.Default]. */
object SerializedDefaultRandom : Serializable {
    private fun readResolve(): Any = Random
}
