/*
 * Returns the text that an inclusive IntRange covers, so 2..4 becomes subSequence(2, 5).
 */
package kotlin.text

class z_2(
    private val sequence: CharSequence
) : Function1<IntRange, String> {
    override fun invoke(it: IntRange): String {
        return sequence.subSequence(it.start, it.endInclusive + 1).toString()
    }
}
