/*
 * A serializable kotlin Random that forwards every call to Random.Default. Each member, including
 * the range-taking variants, is overridden so that calls go straight to Default rather than to the
 * base class versions built on nextBits.
 */
package app.random

import java.io.Serializable
import kotlin.random.Random

class DefaultRandom : Random(), Serializable {

    override fun nextBits(bitCount: Int): Int = Default.nextBits(bitCount)

    override fun nextInt(): Int = Default.nextInt()

    override fun nextInt(until: Int): Int = Default.nextInt(until)

    override fun nextInt(from: Int, until: Int): Int = Default.nextInt(from, until)

    override fun nextLong(): Long = Default.nextLong()

    override fun nextLong(until: Long): Long = Default.nextLong(until)

    override fun nextLong(from: Long, until: Long): Long = Default.nextLong(from, until)

    override fun nextBoolean(): Boolean = Default.nextBoolean()

    override fun nextDouble(): Double = Default.nextDouble()

    override fun nextDouble(until: Double): Double = Default.nextDouble(until)

    override fun nextDouble(from: Double, until: Double): Double = Default.nextDouble(from, until)

    override fun nextFloat(): Float = Default.nextFloat()

    override fun nextBytes(array: ByteArray): ByteArray = Default.nextBytes(array)

    override fun nextBytes(size: Int): ByteArray = Default.nextBytes(size)

    override fun nextBytes(array: ByteArray, fromIndex: Int, toIndex: Int): ByteArray =
        Default.nextBytes(array, fromIndex, toIndex)

    /**
     * Java serialization calls this private method, so the stream holds SerializedDefaultRandom
     * rather than this instance.
     */
    private fun writeReplace(): Any = SerializedDefaultRandom // serialized through a stand-in object
}
