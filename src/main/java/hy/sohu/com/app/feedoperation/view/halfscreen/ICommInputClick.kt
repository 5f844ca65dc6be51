/*
 * Provides default callbacks for an input box's left and right buttons. Implementers override only
 * what they need; by default the left click is not intercepted and input is validated.
 */
package hy.sohu.com.app.feedoperation.view.halfscreen

import android.text.TextUtils

/** @description: 输入框左右按钮的点击接口
 */
interface ICommInputClick {
    /**
     * 左侧按钮的点击事件，如果返回 true代表拦截事件，需要自己处理
     */
    fun onLeftBtnClick(): Boolean {
        return false
    }

    /**
     * 右侧按钮的点击事件,设置完成后使用successState进行回调
     */
    fun onRightBtnClick(
        input: String,
        successState: (Boolean) -> Unit
    ){

    }

    /**
     *  触发事件前的字符校验:true 经过校验，可以进行发送信息
     */
    fun onMatchInput(inputStr:String):Boolean{
        // Accepts only non-empty input of at most 200 characters, so 200 characters pass and 201
        // fail.
        return TextUtils.isEmpty(inputStr).not() && inputStr.length <=200

    }

}
