/*
 * Groups file entries under one date string, with a flag for selecting the whole group.
 */
package com.calleza.redfile.bean

import java.util.ArrayList

class VirtualFolder {
    /**
     * 时间
     */
    var date: String? = null

    /**
     * 文件列表
     */
    var fileInfos = ArrayList<FileInfo>()

    /**
     * 全选
     */
    var isSelectedAll = false
}
