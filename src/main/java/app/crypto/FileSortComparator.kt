/*
 * Orders FileInfo items by a numeric sort field and a direction flag. compare picks a branch from
 * sortField, then reads name, modifiedTime, suffix, isDirectory or size from the two items. The
 * comparator keeps no state beyond its two constructor values.
 */
package app.crypto

import com.calleza.redfile.bean.FileInfo


/**
 * Sorts files by modified time (0), name (1), type (2) or size (any other value).
 * Type and size sorting put directories first and order them by name.
 */
class FileSortComparator(
    private val descending: Boolean,
    private val sortField: Int, ) : Comparator<FileInfo> {

    override fun compare(o1: FileInfo, o2: FileInfo): Int {
        return when (sortField) {
            // Names are compared ignoring case. For "b" against "A" the comparison is positive, so
            // the result is 1 when descending is true and -1 when it is false; "a" against "A"
            // gives 0.
            1 ->
                //按名字排序
                if (o1.name.compareTo(o2.name, ignoreCase = true) > 0) {
                    if (descending) 1 else -1
                } else {
                    if (o1.name.compareTo(o2.name, ignoreCase = true) == 0) {
                        0
                    } else {
                        if (descending) -1 else 1
                    }
                }
            // Maps the difference of the modification times the same way as the name branch: if o1
            // is newer, the result is 1 with descending and -1 without.
            0 ->
                //按Date
                if (o1.modifiedTime - o2.modifiedTime > 0) {
                    if (descending) 1 else -1
                } else {
                    if (o1.modifiedTime - o2.modifiedTime == 0L) {
                        0
                    } else {
                        if (descending) -1 else 1
                    }
                }
            2 ->
                //按类型排序
                if (!o1.isDirectory && o2.isDirectory) {
                    1
                } else if (o1.isDirectory && !o2.isDirectory) {
                    -1
                } else if (o1.isDirectory && o2.isDirectory) {
                    // Two directories compare by name ignoring case, and descending is not read,
                    // so they keep the same order in both directions.
                    if (o1.name.compareTo(o2.name, ignoreCase = true) > 0) {
                        1
                    } else {
                        if (o1.name.compareTo(o2.name, ignoreCase = true) == 0) {
                            0
                        } else {
                            -1
                        }
                    }
                } else {
                    // Two files are ordered by suffix ignoring case, with the opposite mapping
                    // from the name branch. For "zip" against "apk" the result is -1 when
                    // descending is true and 1 otherwise.
                    if (o1.suffix.compareTo(o2.suffix, ignoreCase = true) > 0
                    ) if (descending) -1 else 1 else {
                        if (o1.suffix.compareTo(o2.suffix, ignoreCase = true) == 0
                        ) {
                            0
                        } else {
                            if (descending) 1 else -1
                        }
                    }
                }
            else ->
                //按大小排序
                if (!o1.isDirectory && o2.isDirectory) {
                    1
                } else if (o1.isDirectory && !o2.isDirectory) {
                    -1
                } else if (o1.isDirectory && o2.isDirectory) {
                    return if (o1.name.compareTo(o2.name, ignoreCase = true) > 0) {
                        1
                    } else {
                        if (o1.name.compareTo(o2.name, ignoreCase = true) == 0) {
                            0
                        } else {
                            -1
                        }
                    }
                } else {
                    // Two files compare by the difference of their sizes, mapped like the date
                    // branch.
                    return if (o1.size - o2.size > 0) {
                        if (descending) 1 else -1
                    } else {
                        if (o1.size - o2.size == 0L) {
                            0
                        } else {
                            if (descending) -1 else 1
                        }
                    }
                }
        }
    }
}
