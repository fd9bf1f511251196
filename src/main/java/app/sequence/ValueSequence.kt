package app.sequence

/** A sequence of non-null values. */
interface ValueSequence : Sequence<Any>
