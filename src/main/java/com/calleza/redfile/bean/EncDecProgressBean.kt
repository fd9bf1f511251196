package com.calleza.redfile.bean

/** One progress step of an encrypt or decrypt: total 4 KiB pieces, pieces done, percent done (0-100). */
class EncDecProgressBean(val count: Long, val index: Long, val progress: Float)
