/*
 * Finds the first of the given characters from startIndex on, returning (index, 1), or null when
 * none occurs.
 */
package kotlin.text

class x_2(
    private val delimiters: CharArray,
    private val ignoreCase: Boolean
) : Function2<CharSequence, Int, Pair<Int, Int>?> {

    override fun invoke(text: CharSequence, startIndex: Int): Pair<Int, Int>? {
        val index = text.indexOfAny(delimiters, startIndex, ignoreCase)
        return if (index < 0) null else Pair(index, 1)
    }
}
