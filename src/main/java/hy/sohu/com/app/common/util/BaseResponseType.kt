/*
 * Subclasses TypeToken so Gson can capture BaseResponse<Any> as a type.
 */
package hy.sohu.com.app.common.util

import com.google.gson.reflect.TypeToken
import hy.sohu.com.app.common.net.BaseResponse

class BaseResponseType: TypeToken<BaseResponse<Any>>()
