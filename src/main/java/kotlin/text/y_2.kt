/*
 * Finds the earliest position from startIndex where any delimiter string matches, returning
 * (index, delimiter length), or null.
 */
package kotlin.text

class y_2(
    private val delimitersList: List<String>,
    private val ignoreCase: Boolean
) : Function2<CharSequence, Int, Pair<Int, Int>?> {

    override fun invoke(text: CharSequence, startIndex: Int): Pair<Int, Int>? {
        val delimiters = delimitersList
        val ignoreCase = ignoreCase

        // Single case-sensitive delimiter: plain indexOf
        if (!ignoreCase && delimiters.size == 1) {
            val delimiter = delimiters.single()
            val index = text.indexOf(delimiter, startIndex, ignoreCase = false)
            return if (index < 0) null else Pair(index, delimiter.length)
        }

        val indices = if (startIndex < 0) 0 else startIndex

        // The loop runs up to text.length inclusive, so an empty delimiter can match at the end.
        // At one index the first listed delimiter wins, so ["ab","a"] on "xab" gives (1, 2).
        for (index in indices..text.length) {
            val match = delimiters.firstOrNull { text.regionMatches(index, it, 0, it.length, ignoreCase) }
            if (match != null)
                return Pair(index, match.length)
        }

        return null
    }
}
