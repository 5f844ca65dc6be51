/*
 * Serializable jump payload whose default handler is eventCopyLink, with a link URL.
 */
package hy.sohu.com.app.webview.bean

import java.io.Serializable

class JumpProtocolBean: Serializable {
    var handler = "eventCopyLink"
    var params: Params ?= null

    class Params {
        var link_url = ""
    }
}
