package codec

import com.calleza.redfile.bean.FileInfo
import crypto.CryptoSuite

/** Header of a recipients-mode red file: the same layout l2.StreamUtils writes, with the envelopes. */
object StreamUtils {
    fun encrypt(
        item: FileInfo, suite: CryptoSuite, password: String?, tips: String?, zip: Boolean,
        envelopes: Map<String, String>?, fileHash: ByteArray
    ): ByteArray = l2.StreamUtils.writeHeader(item, suite.encType, password, tips, zip, envelopes, fileHash)
}
