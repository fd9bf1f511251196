package kotlin.text

/** The file lists' name comparison: case ignored. */
object a0_2 {
    fun t0(a: String, b: String): Int = a.compareTo(b, ignoreCase = true)
}
