package filter

/** The entries of a folder that the local tab lists. */
typealias FileListFilter = filters.DirFilter
