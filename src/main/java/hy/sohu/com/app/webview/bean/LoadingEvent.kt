package hy.sohu.com.app.webview.bean

import hy.sohu.com.comm_lib.utils.livedatabus.CodeBusEvent

/**
 * fromCode is also handed to CodeBusEvent (as code), while status lives only here.
 */
class LoadingEvent(var fromCode: Int, var status: Int) : CodeBusEvent(fromCode)
