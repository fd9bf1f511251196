/*
 * Holds strict-mode flag names and a map from names to sets of allowed violation names; DEFAULT
 * has neither.
 */
package app.fragment.violation

class FragmentStrictPolicy(flags: Set<String>, allowedViolations: Map<String, Set<String>>) {

    companion object {
        @JvmField
        val DEFAULT: FragmentStrictPolicy = FragmentStrictPolicy(emptySet(), emptyMap())
    }

    @JvmField
    val flags: Set<String>
    @JvmField
    val allowedViolations: LinkedHashMap<String, Set<String>>

    init {
        this.flags = flags
        // Copies the map into a new LinkedHashMap in the input's order; the flag set and the inner
        // sets are not copied.
        val temporaryMap: LinkedHashMap<String, Set<String>> = LinkedHashMap()
        for ((key, value) in allowedViolations) {
            temporaryMap[key] = value
        }
        this.allowedViolations = temporaryMap
    }
}
