/*
 * Starts from a copy of initialExtras' entries, or from CreationExtras.Empty when built with no
 * arguments.
 */
package app.extras

class MutableCreationExtras(initialExtras: CreationExtras) : CreationExtras() {
    // Creates an empty CreationExtras
    constructor() : this(CreationExtras.Empty)

    init {
        extras.putAll(initialExtras.extras)
    }
}
