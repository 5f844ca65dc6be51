/*
 * Wraps the face verification SDK. openCloudFaceService packs the identity fields and UI options
 * into a Bundle and calls initSdk. Verification starts only from the login-success callback, and
 * the outcome is reported through callBack as a success flag plus an optional result. A timeout
 * code, a login failure or a null result reports false. Any other result, including one that
 * carries a different error, reports true together with the result. After that, the host activity
 * is finished and the SDK is released.
 */
package hy.sohu.com.app.user.model

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus

import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.user.bean.VerifyIdentityBean

import unnamed.ToastUtil
import unnamed.Logger2
import facelistener.LoginListener

import facemodel.FaceError
import facemodel.FaceResult

/**
 * 描述 腾讯人脸识别sdk封装
 */
class FaceVerifyHelper(val context: Context) {
    private val TAG = FaceVerifyHelper::class.java.simpleName

    /**
     * Finishes the activity only when it is a BaseActivity, but releases the SDK in every case.
     */
    private fun onDestory(activity:FragmentActivity) {
        if (activity is BaseActivity){
            activity.finish()
        }
        WbCloudFaceVerifySdk.getInstance().release()
    }

    /**
     * context must be a FragmentActivity, because the completion path casts it. Each exit path
     * (login failure, timeout, null result, completed result) invokes callBack exactly once.
     */
    fun openCloudFaceService(
        verifyIdentityBean: VerifyIdentityBean,
        callBack: (success: Boolean, result: FaceResult?) -> Unit
    ) {
        Logger2.debug(TAG, "openCloudFaceService")
        val bundle  = Bundle()
        // The InputData arguments are positional and must follow the SDK constructor's order. The
        // values are taken from verifyIdentityBean without any checks.
        bundle.putSerializable(
            "inputData", WbCloudFaceVerifySdk.InputData(
                verifyIdentityBean.faceId
                , verifyIdentityBean.orderNo
                , verifyIdentityBean.appid
                , verifyIdentityBean.version
                , verifyIdentityBean.nonce
                , verifyIdentityBean.userId
                , verifyIdentityBean.sign
                , FaceVerifyStatus.Mode.GRADE // 传入模式
                , "YOUR_KEY_LICENCE" // 传入密钥
            )
        )
        bundle.putString(
            "WBFaceVerifyLanguage",
            "WBFaceVerifyLanguage_zh_cn"
        )
        bundle.putString("colorMode", "custom") //自定义主题
        bundle.putBoolean("videoUpload", false) //true 录制模式
        bundle.putBoolean("playVoice", false)
        bundle.putString("customerTipsInLive", "") //抬头报错文案
        bundle.putString("customerTipsInUpload", "") //处理中的文案
        bundle.putString("customerLongTip", "") // 登录报错文案
        bundle.putString("compareType", "idCard")

        // The dialog text is the only option here read from app resources.
        bundle.putString("dialogText", context.getString(R.string.face_verify_dialog_tips))

        Logger2.debug(TAG,"WbCloudFaceVerifySdk initSdk")

        val loginListener = object: LoginListener {
            // Login failure shows a toast and reports false with no result. On this path the SDK
            // is not released and the activity is not finished.
            override fun onLoginFailed(error: FaceError) {
                ToastUtil.show(context,context.getString(R.string.face_verify_start_fail_tips))
                callBack.invoke(false, null)
                Logger2.debug(
                    TAG, "========登录失败！domain=" + error.domain
                            + " ;code= " + error.code + " ;desc=" + error.desc
                            + ";reason=" + error.reason
                )
            }

            override fun onLoginSuccess() {
                Logger2.i(TAG, "========onLoginSuccess")
                WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(context) { result: FaceResult? ->
                    if (null != result) {
                        // Only the timeout code counts as failure. Any other error code falls
                        // through to the success callback with the result, so the caller must
                        // inspect result.error itself.
                        if (result.error != null) {
                            // 41007: verification timed out
                            if ("41007" == result.error.code) {
                                ToastUtil.show(context,context.getString(R.string.face_verify_time_out_tips))
                                callBack.invoke(false, null)
                                // The timeout path releases the SDK directly and returns early, so
                                // onDestory is skipped and the activity stays open.
                                WbCloudFaceVerifySdk.getInstance().release()
                                return@startWbFaceVerifySdk
                            }
                        }
                        callBack.invoke(true, result)
                    } else {
                        Logger2.e(TAG, "========sdk返回结果为空！")
                        callBack.invoke(false, null)
                    }
                    // Reached after a delivered result or a null result. The cast throws if
                    // context is not a FragmentActivity.
                    onDestory(context as FragmentActivity)
                }
            }

        }

        // The whole flow starts here; everything after this runs from the loginListener callbacks.
        WbCloudFaceVerifySdk.getInstance().initSdk(context, bundle, loginListener)

    }

}
