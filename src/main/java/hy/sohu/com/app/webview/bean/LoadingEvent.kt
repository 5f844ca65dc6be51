package hy.sohu.com.app.webview.bean

import unnamed.StatusBase

/**
 * fromCode is also handed to StatusBase, while status lives only here.
 */
class LoadingEvent(var fromCode: Int, var status: Int) : StatusBase(fromCode)
