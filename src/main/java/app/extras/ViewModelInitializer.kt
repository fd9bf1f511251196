/*
 * Pairs a class with a function that produces a value from an optional argument.
 */
package app.extras

class ViewModelInitializer(
    val type: Class<*>,
    val initializer: (Any?) -> Any?
)
