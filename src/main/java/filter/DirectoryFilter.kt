package filter

/** The entries of a folder that the file lists show. */
typealias DirectoryFilter = filters.DirFilter
