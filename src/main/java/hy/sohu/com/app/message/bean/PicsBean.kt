/*
 * Serializable picture entry: a URL and a type code, where isGif holds only for 1.
 */
package hy.sohu.com.app.message.bean

import java.io.Serializable

class PicsBean : Serializable {
    var url: String = ""

    //1-gif
    var picType: Int = 0

    val isGif: Boolean
        get() = picType == 1
}
