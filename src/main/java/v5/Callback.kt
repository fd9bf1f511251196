package v5

/** A one-argument function, as the view model initializer takes it. */
typealias Callback = (Any?) -> Any?
