/*
 * Keeps one file-private factory for empty base responses.
 */
package hy.sohu.com.app.common.base.repository

import hy.sohu.com.app.common.net.BaseResponse

/**
 * Builds a new BaseResponse on every call; being private lets sibling files reuse this name.
 */
private val supplier = {
    BaseResponse<Any>()
}
