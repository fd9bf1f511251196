/*
 * Comparator whose kind selects the rule. Kinds 0 and 1 order VirtualFolder items by date, newest
 * first. Any other kind compares byte arrays.
 */
package com.calleza.redfile.presenter

import com.calleza.redfile.bean.VirtualFolder

class SortComparator constructor(val kind: Int) : Comparator<Any> {

  override fun compare(f1: Any?, f2: Any?): Int {
    when (kind) {
      0 -> {
        val file1 = f1 as VirtualFolder
        val file2 = f2 as VirtualFolder
        // The sign is reversed so later dates sort first: if file1's date is after file2's,
        // compareTo is positive and -1 is returned. Both dates must be non-null.
        val comparator = file1.date!!.compareTo(file2.date!!)
        when {
          comparator > 0 -> return -1
          comparator < 0 -> return 1
        }
        return 0
      }
      // Identical to kind 0.
      1 -> {
        val file1: VirtualFolder = f1 as VirtualFolder
        val file2: VirtualFolder = f2 as VirtualFolder
        val comparator = file1.date!!.compareTo(file2.date!!)
        when {
          comparator > 0 -> return -1
          comparator < 0 -> return 1
        }
        return 0
      }
      else -> {
        val seg1 = f1 as ByteArray
        val seg2 = f2 as ByteArray

        // Equal-length arrays compare at the first differing byte by signed difference. For
        // example, 0x01 against 0xFF (-1) gives 2. Different lengths compare by size alone, so the
        // shorter array sorts first whatever its content.
        if (seg1.size == seg2.size) {
          for (i in seg1.indices) {
            val b1 = seg1.get(i)
            val b2 = seg2.get(i)
            if (b1 != b2)
              return b1 - b2
          }
          return 0
        }
        return seg1.size - seg2.size
      }
    }
  }
}
