/*
 * Serializable base whose requestCode is URL-decoded as UTF-8 lazily, on first read.
 */
package hy.sohu.com.app.search.common.bean

import java.io.Serializable
import java.net.URLDecoder

open class UTF8RequestCodeBean : Serializable {
    private var isDecoded: Boolean = false

    var requestCode: String = ""
        get() {
            // Decoding is attempted once. A failure keeps the raw value, and the flag stays set,
            // so a value assigned after the first read is returned undecoded.
            if (!isDecoded) {
                try {
                    field = URLDecoder.decode(field, "UTF-8")
                } catch (e: Exception) {
                    //ignore
                }
                isDecoded = true
            }
            return field
        }
}
