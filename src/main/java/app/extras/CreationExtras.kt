/*
 * Backed by a LinkedHashMap, so extras keep the order they were put in.
 */
package app.extras

/** Extra values handed to a view model factory, keyed by any object. */
abstract class CreationExtras {
    val extras: MutableMap<Any, Any?> = LinkedHashMap()

    /** Holds no extras. */
    object Empty : CreationExtras()
}
