package kotlin.text

/** The seed function of a generated sequence: it gives [seed]. */
class j_2(private val seed: Any?) : () -> Any? {
    override fun invoke(): Any? = seed
}
