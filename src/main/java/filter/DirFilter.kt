package filter

/** The entries of a folder that the keyword search looks at. */
typealias DirFilter = filters.DirFilter
